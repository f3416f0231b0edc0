/*
 * Drives the app from a new activity to the signature screen's preview and checks what the preview
 * draws. All the nativehandle calls come before the activity is built. The assertions then expect
 * the second horizontal label to carry the given text, a green colour, end-top gravity and
 * paddings of 20 and 30, while the other two labels stay hidden. Tapping the floating button shows
 * a progress dialog at once, and that dialog is gone after the main looper has run. The preview
 * then sits in the frame container until back returns to the signature screen.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.D;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.Q;
import com.velmeria.addtimestampandtextonvideos.nativehandle.S;
import com.velmeria.addtimestampandtextonvideos.nativehandle.U;
import com.velmeria.addtimestampandtextonvideos.nativehandle.V;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StampPreviewFragmentTest {

    @Test
    public void theSignatureScreensPreviewShowsTheEnabledStampsAsStoredAfterTheFailedAd() {
        A.V(RuntimeEnvironment.getApplication());
        L.A();
        D.T(false);
        S.T(true);
        F.V("Ann Lee");
        U.Z(4);
        V.Z(Color.GREEN);
        Q.S(1);
        Q.H(20);
        Q.V(30);
        VelmeRiaActivity activity = Robolectric.buildActivity(VelmeRiaActivity.class).setup().get();
        // Runs the tasks queued on the paused main looper; without it, work posted during setup
        // would still be pending when the row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.relativelayout_signature).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // a free user online: the interstitial is asked for, fails, and the preview opens
        activity.findViewById(R.id.fab).performClick();
        // Checked right after the click and before the looper runs, because the dialog is no
        // longer showing once the queued work has run.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Fragment preview = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(preview instanceof StampPreviewFragment);

        TextView signature = activity.findViewById(R.id.textview_stamp_horizontal_2);
        assertEquals(View.VISIBLE, signature.getVisibility());
        assertEquals("Ann Lee", signature.getText().toString());
        // Text size is reported in pixels, so 14 sp is scaled here: with a scaled density of 2.0
        // the expected value is 28, and the delta absorbs float rounding.
        assertEquals(14 * activity.getResources().getDisplayMetrics().scaledDensity, signature.getTextSize(), 0.01);
        assertEquals(Color.GREEN, signature.getCurrentTextColor());
        assertEquals(Gravity.END | Gravity.TOP, signature.getGravity());
        // Paddings are reported in pixels, so 20 and 30 are compared without any density scaling.
        assertEquals(20, signature.getPaddingRight());
        assertEquals(30, signature.getPaddingTop());
        assertEquals(View.GONE, activity.findViewById(R.id.textview_stamp_horizontal_0).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textview_stamp_horizontal_1).getVisibility());

        activity.onBackPressed();
        // Lets the back press take effect before the frame container is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SignatureFragment);
    }
}
