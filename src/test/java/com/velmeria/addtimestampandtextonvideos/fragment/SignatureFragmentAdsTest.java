package com.velmeria.addtimestampandtextonvideos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignatureFragmentAdsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFreeUsersPreviewWaitsForTheAdThatFailsThenOpensAndNoAdRowShows() {
        A.V(RuntimeEnvironment.getApplication());
        L.A();
        assertTrue("a free user", F.O());
        VelmeRiaActivity activity = Robolectric.buildActivity(VelmeRiaActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.relativelayout_signature).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ad_mob_container_details_text).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.framelayout_detail_ads)).getChildCount());

        activity.findViewById(R.id.fab).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertTrue(loading.isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SignatureFragment);

        idle();
        assertFalse(loading.isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof StampPreviewFragment);
    }
}
