/*
 * A single Robolectric test of the signature screen for a user for whom F.O() is true. On that
 * screen the detail ad container stays hidden and its frame stays empty. Tapping the preview
 * button first shows a progress dialog while the signature screen is still showing. Once the main
 * looper is run, the dialog is gone and the preview screen is shown.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import static com.velmeria.addtimestampandtextonvideos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignatureFragmentAdsTest {

    @Test
    public void aFreeUsersPreviewWaitsForTheAdThatFailsThenOpensAndNoAdRowShows() {
        // A.V runs before the F.O() check and before home() builds the screen.
        A.V(RuntimeEnvironment.getApplication());
        assertTrue("a free user", F.O());
        home();
        tap(R.id.relativelayout_signature);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_mob_container_details_text).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.framelayout_detail_ads)).getChildCount());

        // The tap is made directly, without running the looper, so the progress dialog can be seen
        // while the signature screen is still showing.
        activity.findViewById(R.id.fab).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertTrue(loading.isShowing());
        assertTrue(shown() instanceof SignatureFragment);

        // Running the queued work dismisses the dialog and only then replaces the screen with the
        // preview.
        idle();
        assertFalse(loading.isShowing());
        assertTrue(shown() instanceof StampPreviewFragment);
    }
}
