/*
 * Walks the watermark screens of the main activity through the shared Screens helpers, then checks
 * what each screen shows and what the nativehandle getters return. The nested Pictures class
 * answers every query on the "media" authority with one row naming one PNG, so the image picker
 * lists exactly that picture. Pictures are written as solid red PNGs. Each image check reads only
 * the centre pixel of an ImageView's bitmap, which stays red whatever the view does to it. The
 * tests cover picking a logo, the transparency screen, the preview, and the position screen with
 * its save prompt on leaving.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import static com.velmeria.addtimestampandtextonvideos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.nguyenhoanglam.imagepicker.activity.ImagePickerActivity;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;
import com.velmeria.addtimestampandtextonvideos.nativehandle.V;
import com.velmeria.addtimestampandtextonvideos.nativehandle.W;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Y;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WaterMarkFragmentTest {

    /** The device's pictures (MediaStore): one PNG, whose path a test sets. */
    public static class Pictures extends MediaStoreRows {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets the path
         * before registering the provider, and every query then reports it.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME});
            cursor.addRow(new Object[]{path, new File(path).getName()});
            return cursor;
        }
    }

    /**
     * A.V comes first, then W.T with the given flag, and only then are the home screen and the
     * watermark row opened.
     */
    private static void openWatermark(boolean on) {
        A.V(RuntimeEnvironment.getApplication());
        W.T(on);
        home();
        tap(R.id.relativelayout_watermark);
    }

    /** Writes a red 60x40 PNG to file. */
    private static void redPicture(File file) throws Exception {
        // ARGB_8888 keeps the exact colour and PNG is lossless, so the quality of 100 has no
        // effect and the decoded centre pixel is exactly Color.RED.
        Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int centre(ImageView view) {
        // Works only when the view holds a BitmapDrawable; any other drawable makes the cast throw
        // ClassCastException. For an unscaled 60x40 picture the pixel read is (30, 20).
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void aPictureTappedInThePickerBecomesTheWatermarkOnceTheStampIsOn() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        redPicture(png);
        Pictures.path = png.getPath();
        // Registered under "media", the authority of MediaStore URIs, so image queries on those
        // URIs reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, "media");
        openWatermark(false);
        assertEquals("Watermark stamp Off", text(R.id.textview_toggle_option));

        tap(R.id.rel_lay_upload_picture);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-looper work so the screen change after the positive button has happened
        // before shown() is checked.
        idle();
        assertTrue(T.W());
        assertTrue(shown() instanceof WaterMarkSelectImageFragment);

        tap(R.id.fab_change_watermark);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(103, request.requestCode);
        // The picker is built from the exact intent the fragment sent, so it sees the same extras
        // the app passed.
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, request.intent).setup().get();
        // the picker's screen: its title, then the list of pictures
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView pictures = (ListView) screen.getChildAt(1);
        // Position 0 is the only row, the red PNG at Pictures.path.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        // The picker's result code and data are handed back to the activity, matched to the
        // request by its original intent.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Advances the main looper clock by a second, so tasks posted with a delay of up to a
        // second also run before the copied file is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(new File(activity.getFilesDir(), "logo1").exists());
        assertEquals(1, W.A());
        ImageView recent = activity.findViewById(R.id.imageview_recent_image1);
        assertEquals(Color.RED, centre(recent));
        tap(R.id.toolbar_select);
        assertEquals(1, W.P());
        assertTrue(shown() instanceof WaterMarkFragment);
        assertEquals(Color.RED, centre((ImageView) activity.findViewById(R.id.imageview_selected_image)));
    }

    @Test
    public void transparencyOpensFromItsNativeIsSavedAndShownAndTheSwitchTurnsTheStampOff() {
        openWatermark(true);
        tap(R.id.rel_lay_stamp_transparency);
        assertTrue(shown() instanceof WaterMarkStampTransparencyFragment);
        ((SeekBar) activity.findViewById(R.id.seekbar_transparency)).setProgress(40);
        assertEquals("40%", text(R.id.textview_transpernt_percentage));
        tap(R.id.toolbar_select);
        assertEquals(40, Y.P());
        assertEquals("40%", text(R.id.textview_stamp_transparency_value));

        // The switch starts in the on state given by openWatermark(true); after one tap the test
        // expects T.W() false and the Off label.
        tap(R.id.switch_on_off);
        assertFalse(T.W());
        assertEquals("Watermark stamp Off", text(R.id.textview_toggle_option));
    }

    @Test
    public void thePreviewButtonShowsTheLogoTurnedAtItsPosition() throws Exception {
        // The logo file exists before any screen opens; the preview's red centre pixel can only
        // come from it.
        redPicture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "logo1"));
        A.V(RuntimeEnvironment.getApplication());
        W.S(1);
        V.S(3);
        openWatermark(true);
        tap(R.id.fab);
        assertTrue(shown() instanceof WaterMarkLogoSizeFragment);
        ImageView logo = shown().getView().findViewById(R.id.imageview_stamp_horizontal);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(Color.RED, centre(logo));
        // A delta of 0 demands exactly 90 degrees.
        assertEquals("bottom right vertical", 90, logo.getRotation(), 0);
        TextView dateTime = shown().getView().findViewById(R.id.textview_stamp_horizontal_0);
        assertEquals("the date/time's corner 2, bottom right, shown horizontally", View.VISIBLE, dateTime.getVisibility());
        assertEquals(Gravity.END | Gravity.BOTTOM, dateTime.getGravity());
    }

    @Test
    public void thePositionRowEditsTheWatermarksPositionAndOffsetsAndAsksBeforeLeavingUnsaved() throws Exception {
        openWatermark(true);
        // Written after the watermark screen opens but before the position screen, whose logo view
        // is the one checked below.
        redPicture(new File(activity.getFilesDir(), "logo1"));
        W.S(1);
        tap(R.id.rel_lay_stamp_position);
        assertTrue(shown() instanceof StampPositionFragment);
        assertEquals("Watermark", text(R.id.toolbar_title));
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        // from the default position 1 (top right) left past 0 to 7, then 6: bottom left vertical
        for (int i = 0; i < 3; i++) {
            tap(R.id.iv_left_direction);
        }
        assertEquals("Bottom left", text(R.id.textview_stamp_position));
        ImageView logo = activity.findViewById(R.id.imageview_stamp_horizontal);
        assertEquals(Color.RED, centre(logo));
        // Rotations are compared exactly: 270 on the left side here, 90 on the right after the
        // taps below.
        assertEquals(270f, logo.getRotation(), 0f);
        // right past 7 to 0, then 1 and 2: top right vertical
        for (int i = 0; i < 4; i++) {
            tap(R.id.iv_right_direction);
        }
        assertEquals("Top right", text(R.id.textview_stamp_position));
        assertEquals(90f, logo.getRotation(), 0f);
        ((SeekBar) activity.findViewById(R.id.seekbar_horizontal_position)).setProgress(30);
        ((SeekBar) activity.findViewById(R.id.seekbar_vetical_position)).setProgress(20);

        // Leaving after the position and both seek bars have changed asks first; the positive
        // button saves and returns to the watermark screen.
        back();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save changes?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shown() instanceof WaterMarkFragment);
        // V.P() is expected to give the index the taps reached, and W.H() and W.V() the horizontal
        // and vertical seek bar values set before leaving.
        assertEquals(2, V.P());
        assertEquals(30, W.H());
        assertEquals(20, W.V());
        assertEquals("Top right", text(R.id.textview_watermark_stamp_position));

        tap(R.id.rel_lay_stamp_position);
        // Reopening the screen must show the saved position and seek bar values, not the defaults.
        assertEquals("Top right", text(R.id.textview_stamp_position));
        assertEquals(30, ((SeekBar) activity.findViewById(R.id.seekbar_horizontal_position)).getProgress());
        assertEquals(20, ((SeekBar) activity.findViewById(R.id.seekbar_vetical_position)).getProgress());
    }
}
