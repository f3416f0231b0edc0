/*
 * Checks CommonFunction's helpers under Robolectric against the app's own resources. The helpers
 * covered are date-time text for each entry of datetime_format_arry, corner labels for positions,
 * coordinate text in three notations, blank-string checks, stamp size scaling and loading a
 * watermark bitmap from a file. The tests share only the application context and one
 * CommonFunction, and each builds its own inputs, so they do not depend on run order.
 */
package com.velmeria.addtimestampandtextonvideos.utilitis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.velmeria.addtimestampandtextonvideos.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonFunctionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One instance serves every test, so the tests rely on these calls keeping no state between
     * them.
     */
    private final CommonFunction commonFunction = new CommonFunction();

    @Test
    public void ordinalDaysAndTheCustomStartThatTheStampingJobParsesBack() throws Exception {
        // The loop passes each index i as the format choice, so the order of this resource array
        // is what ties a pattern to the index CommonFunction reads.
        String[] formats = context.getResources().getStringArray(R.array.datetime_format_arry);
        boolean ordinalSeen = false;
        for (int i = 0; i < formats.length; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(2026, Calendar.MARCH, 22, 17, 45, 9);
            String millis = String.valueOf(calendar.getTimeInMillis());
            if (formats[i].contains("ddth")) {
                ordinalSeen = true;
                // The days cover every suffix rule: 1, 21 and 31 take st, 2 and 22 take nd, 3 and
                // 23 take rd, and 11 to 13 take th despite their last digit; the expected texts
                // show a two-digit day before the suffix.
                int[] days = {1, 2, 3, 4, 11, 12, 13, 21, 22, 23, 31};
                String[] texts = {"01st", "02nd", "03rd", "04th", "11th", "12th", "13th", "21st", "22nd", "23rd", "31st"};
                for (int d = 0; d < days.length; d++) {
                    Calendar day = Calendar.getInstance();
                    day.set(2026, Calendar.JANUARY, days[d], 8, 0, 0);
                    assertTrue(formats[i], commonFunction.setDateTimeValue(context, i, day).contains(texts[d]));
                }
            }
            // The same instant, given once as a Calendar and once as a millisecond string, must
            // give identical text.
            assertEquals(commonFunction.setDateTimeValue(context, i, calendar), commonFunction.setDateTimeFormatCustom(context, i, millis));

            // as ShowNotificationAsync.handleDateTime reads the custom start
            String stamp = commonFunction.setDateTimeFormatCustomStamp(context, i, millis);
            // The marker "ddth" must become "dd" because 't' is not a SimpleDateFormat pattern
            // letter, and the constructor throws IllegalArgumentException on it.
            SimpleDateFormat spf = new SimpleDateFormat(formats[i].replace("ddth", "dd"), Locale.getDefault());
            Date parsed = spf.parse(stamp);
            // Formatting the parsed date back must reproduce the stamp exactly, which holds only
            // if the stamp follows the plain-day pattern with no ordinal suffix.
            assertEquals(formats[i], stamp, spf.format(parsed));
            assertFalse(stamp, stamp.contains("22nd"));
        }
        // Without this check the suffix assertions would pass unseen if the array held no ordinal
        // format.
        assertTrue("some format has an ordinal day", ordinalSeen);
    }

    @Test
    public void positionLabelsOfTheFourCorners() {
        Resources res = context.getResources();
        String topLeft = res.getString(R.string.top_left_horizontal);
        String topRight = res.getString(R.string.top_right_horizontal);
        String bottomRight = res.getString(R.string.bottom_right_horizontal);
        String bottomLeft = res.getString(R.string.bottom_left_horizontal);
        // Positions 0 to 3 run clockwise from the top left: top-left, top-right, bottom-right,
        // bottom-left.
        String[] expected = {topLeft, topRight, bottomRight, bottomLeft};
        for (int position = 0; position < expected.length; position++) {
            assertEquals("position " + position, expected[position], commonFunction.getPosition(context, position));
        }
        // Positions outside 0 to 3, above or below, give an empty label rather than an exception.
        assertEquals("", commonFunction.getPosition(context, 4));
        assertEquals("", commonFunction.getPosition(context, -1));
    }

    /**
     * Worked case for the carry: 10.999999999 gives 59.99999994 minutes, so 59', and the remaining
     * 59.9999964 seconds round to 60.0, which must carry up to 11°00'00.0".
     */
    @Test
    public void latLongFormats() {
        assertEquals("23.022505, 72.571362", commonFunction.getLatLong(0, 23.022505, 72.571362, false));
        // Traced: 0.022505 × 60 = 1.3503, so 1', and 0.3503 × 60 = 21.018, so 21.0"; 0.571362 × 60
        // = 34.28172, so 34', and 0.28172 × 60 = 16.9032, so 16.9".
        assertEquals("23°01'21.0\"N 72°34'16.9\"E", commonFunction.getLatLong(1, 23.022505, 72.571362, false));
        // Format 2 keeps decimal minutes to three places: 1.3503 gives 01.350 and 34.28172 gives
        // 34.282.
        assertEquals("23°01.350'N 72°34.282'E", commonFunction.getLatLong(2, 23.022505, 72.571362, false));
        // Decimal output keeps the sign and pads to six decimals.
        assertEquals("-33.868800, -151.209300", commonFunction.getLatLong(0, -33.8688, -151.2093, false));
        // The sign becomes a hemisphere letter: 0.8688 × 60 = 52.128, so 52' and 7.68", shown as
        // 07.7"; 0.2093 × 60 = 12.558, so 12' and 33.48", shown as 33.5".
        assertEquals("33°52'07.7\"S 151°12'33.5\"W", commonFunction.getLatLong(1, -33.8688, -151.2093, false));
        assertEquals("33°52.128'S 151°12.558'W", commonFunction.getLatLong(2, -33.8688, -151.2093, false));
        // rounding carries into the minutes and degrees instead of giving 60 seconds
        assertEquals("11°00'00.0\"N 0°00'00.0\"E", commonFunction.getLatLong(1, 10.999999999, 0, false));
    }

    @Test
    public void validateString() {
        // Null is rejected without throwing, and text made only of spaces counts as blank.
        assertFalse(commonFunction.validateString(null));
        assertFalse(commonFunction.validateString(""));
        assertFalse(commonFunction.validateString("  "));
        assertTrue(commonFunction.validateString("Ahmedabad"));
    }

    @Test
    public void stampSizeOnAVideoKeepsThePreviewsShareOfTheWidth() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The smaller side of the display stands for the preview's width whatever the orientation.
        int previewWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        // size 6 is shown at 16 sp in the preview
        assertEquals(16f, commonFunction.calculateit(previewWidth, 6), 0.001f);
        // Doubling the width doubles the result, so stamp size scales linearly with the video
        // width.
        assertEquals(32f, commonFunction.calculateit(previewWidth * 2, 6), 0.001f);
    }

    @Test
    public void waterMarkImage() throws Exception {
        // No file named logo3 is ever written, so a missing file must give null rather than throw.
        assertNull(commonFunction.setWaterMarkImage(context, new File(context.getFilesDir(), "logo3"), 255, 1));

        Bitmap picked = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        File file = new File(context.getFilesDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the red pixels survive the write unchanged.
        picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // A scale of 0.5 halves the 40 × 20 image to 20 × 10, and 128 is the alpha to apply.
        Bitmap logo = commonFunction.setWaterMarkImage(context, file, 128, 0.5f);
        assertEquals(20, logo.getWidth());
        assertEquals(10, logo.getHeight());
        int pixel = logo.getPixel(10, 5);
        // The tolerances allow for rounding when the alpha is applied to the pixel.
        assertEquals(128, Color.alpha(pixel), 1);
        assertEquals(255, Color.red(pixel), 2);
        assertEquals(0, Color.green(pixel));
    }
}
