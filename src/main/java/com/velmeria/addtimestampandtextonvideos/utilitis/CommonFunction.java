package com.velmeria.addtimestampandtextonvideos.utilitis;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;

import com.velmeria.addtimestampandtextonvideos.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers shared by the screens and the stamping job: date/time texts, fonts, stamp sizes,
 * positions, the watermark bitmap, snackbars, e-mail and the download dialog.
 */
public class CommonFunction {

    /**
     * Made by createDownloadDialog; the font download updates and dismisses it.
     */
    public ProgressDialog pDownloadDialog;

    public CommonFunction() {
    }

    /**
     * The current date/time in the format at that index of R.array.datetime_format_arry.
     */
    public String setDateTimeFormat(Context context, int format) {
        return formatDateTime(context, format, Calendar.getInstance(), true);
    }

    /**
     * The custom start date/time in that format, for the screens.
     */
    public String setDateTimeFormatCustom(Context context, int format, String customStart) {
        return formatDateTime(context, format, customStartCalendar(customStart), true);
    }

    /**
     * The custom start date/time for the stamping job, which parses it back with the format's
     * "ddth" reduced to "dd": so the day is written without its ordinal suffix here.
     */
    public String setDateTimeFormatCustomStamp(Context context, int format, String customStart) {
        return formatDateTime(context, format, customStartCalendar(customStart), false);
    }

    /**
     * The given date/time in that format; the text of one frame of the stamped video.
     */
    public String setDateTimeValue(Context context, int format, Calendar calendar) {
        return formatDateTime(context, format, calendar, true);
    }

    /**
     * The custom start is kept as milliseconds since the epoch, like the video's own time; text
     * that is not such a number starts at the current time.
     */
    private Calendar customStartCalendar(String customStart) {
        Calendar calendar = Calendar.getInstance();
        try {
            // parseLong throws NumberFormatException for null and for empty text as well, so those
            // also start at the current time.
            calendar.setTimeInMillis(Long.parseLong(customStart));
        } catch (NumberFormatException ignored) {
        }
        return calendar;
    }

    /**
     * The formats are SimpleDateFormat patterns, except "ddth": the two-digit day followed by its
     * ordinal suffix (01st, 02nd, 03rd, 04th, 11th, 22nd), or the bare day when ordinal is false.
     */
    private String formatDateTime(Context context, int format, Calendar calendar, boolean ordinal) {
        // format must be a valid index into the array, or this throws
        // ArrayIndexOutOfBoundsException.
        String pattern = context.getResources().getStringArray(R.array.datetime_format_arry)[format];
        if (pattern.contains("ddth")) {
            // The suffix is quoted because SimpleDateFormat would otherwise treat its letters as
            // pattern letters or reject them. On the 22nd, "ddth" becomes "dd'nd'" and prints
            // 22nd.
            pattern = pattern.replace("ddth", ordinal ? "dd'" + ordinalSuffix(calendar.get(Calendar.DAY_OF_MONTH)) + "'" : "dd");
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // Formats in the calendar's own zone, so the text shows that calendar's wall-clock time,
        // not the device's.
        simpleDateFormat.setTimeZone(calendar.getTimeZone());
        return simpleDateFormat.format(calendar.getTime());
    }

    private String ordinalSuffix(int day) {
        // 11, 12 and 13 end in 1 to 3 but take "th"; 21 and 31 fall through to day % 10 and take
        // "st".
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * The font downloaded to filesDir/font/<fontName>, or null while it is not there or cannot be
     * read.
     */
    public Typeface setTypefaceFontStyle(Context context, String fontName) {
        File file = new File(context.getFilesDir(), "font/" + fontName);
        if (!file.exists()) {
            return null;
        }
        try {
            // createFromFile throws a RuntimeException for a file that is no usable font; that is
            // treated like a missing one.
            return Typeface.createFromFile(file);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The text size (in dp; the caller multiplies by the density) of a stamp on a video of that
     * width. The preview shows a stamp at (size + 10) sp across the screen's width (portrait), so
     * the stamp keeps that share of the video's width.
     */
    public float calculateit(int videoWidth, int size) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The smaller side is the portrait width in either orientation. Example: a 1080-px-wide
        // screen, size 14 and a 1920-px video give 24 * 1920 / 1080 = 42.7.
        int previewWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        return (size + 10f) * videoWidth / previewWidth;
    }

    /**
     * Latitude and longitude as text: format 1 degrees, minutes and seconds
     * (23°01'21.0"N 72°34'16.9"E), format 2 degrees and decimal minutes (23°01.350'N
     * 72°34.282'E), any other format decimal degrees (23.022505, 72.571362). Every caller passes
     * false for the flag, and no other form is asked for.
     */
    public String getLatLong(int format, double latitude, double longitude, boolean flag) {
        switch (format) {
            case 1:
                return degreesMinutesSeconds(latitude, 'N', 'S') + " " + degreesMinutesSeconds(longitude, 'E', 'W');
            case 2:
                return degreesMinutes(latitude, 'N', 'S') + " " + degreesMinutes(longitude, 'E', 'W');
            default:
                // Locale.US keeps the decimal point, which a comma locale would turn into a comma
                // and confuse with the separator.
                return String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
        }
    }

    private String degreesMinutesSeconds(double value, char positive, char negative) {
        // counted in tenths of a second, so rounding never gives 60 seconds
        long tenths = Math.round(Math.abs(value) * 36000);
        // The sign is dropped by abs and shown by the letter. Example: 23.022505 gives 828810
        // tenths, which is 23 degrees, 810 / 600 = 1 minute, 210 / 10 = 21 seconds and 0 tenths.
        return String.format(Locale.US, "%d°%02d'%02d.%d\"%c", tenths / 36000, tenths % 36000 / 600,
                tenths % 600 / 10, tenths % 10, value < 0 ? negative : positive);
    }

    private String degreesMinutes(double value, char positive, char negative) {
        // Thousandths of a minute, for the same reason. Example: 23.022505 gives 1381350, which is
        // 23 degrees, 1 minute and 350 thousandths, printed as 01.350'.
        long thousandths = Math.round(Math.abs(value) * 60000);
        return String.format(Locale.US, "%d°%02d.%03d'%c", thousandths / 60000, thousandths % 60000 / 1000,
                thousandths % 1000, value < 0 ? negative : positive);
    }

    /**
     * The localized corner of a stamp: 0 top left, 1 top right, 2 bottom right, 3 bottom left.
     * Any other value gives "".
     */
    public String getPosition(Context context, int position) {
        int label;
        switch (position) {
            case 0:
                label = R.string.top_left_horizontal;
                break;
            case 1:
                label = R.string.top_right_horizontal;
                break;
            case 2:
                label = R.string.bottom_right_horizontal;
                break;
            case 3:
                label = R.string.bottom_left_horizontal;
                break;
            default:
                return "";
        }
        return context.getResources().getString(label);
    }

    /**
     * The logo image at alpha (0 to 255) and scale (a factor of its own size: 1 keeps it), or
     * null when the file is missing or is no image.
     */
    public Bitmap setWaterMarkImage(Context context, File file, int alpha, float scale) {
        Bitmap source = null;
        try {
            // The finally block closes the stream even if decoding throws; decodeStream returns
            // null for data that is no image.
            FileInputStream in = new FileInputStream(file);
            try {
                source = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException ignored) {
        }
        if (source == null) {
            return null;
        }
        // createBitmap throws for a zero size, and a small scale can round to 0 (200 px * 0.002 =
        // 0.4), so at least 1 px is kept.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(alpha);
        // Drawing through a filtered Paint applies the alpha and smooths the scaling; a null
        // source rectangle takes the whole image.
        new Canvas(result).drawBitmap(source, null, new Rect(0, 0, width, height), paint);
        // Only the new bitmap leaves this method, and the caller owns it.
        source.recycle();
        return result;
    }

    public void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Opens the user's e-mail app with the message to the recipient. Every caller passes 10.0f
     * for the last argument, and nothing tells what it is for.
     */
    public void reportBug(Context context, String recipient, String subject, String body, float value) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipient, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // Through the chooser, a device with no e-mail app shows an empty chooser instead of
        // startActivity throwing.
        context.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Shows the fragment in the activity's frame_container; Back comes back to the screen before.
     */
    public void callFragment(Fragment fragment, String tag, FragmentTransaction transaction) {
        transaction.replace(R.id.frame_container, fragment, tag);
        transaction.addToBackStack(null);
        // commit is applied later, and it throws IllegalStateException if it is called after the
        // activity has saved its state.
        transaction.commit();
    }

    /**
     * Shows a horizontal progress dialog for the font download; progress is in percent.
     */
    public void createDownloadDialog(Context context) {
        // Each call replaces the field; an earlier dialog that is still showing can no longer be
        // dismissed through it.
        pDownloadDialog = new ProgressDialog(context);
        pDownloadDialog.setTitle("Downloading..");
        pDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDownloadDialog.setMax(100);
        // The user cannot dismiss it, so it stays up until the download dismisses it.
        pDownloadDialog.setCancelable(false);
        pDownloadDialog.show();
    }

    /**
     * False for null, empty or blank text.
     */
    public boolean validateString(String value) {
        // trim removes only characters up to U+0020, so text made only of other whitespace still
        // passes.
        return value != null && !value.trim().isEmpty();
    }
}
