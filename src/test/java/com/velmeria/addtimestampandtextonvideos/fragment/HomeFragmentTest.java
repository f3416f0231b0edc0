/*
 * Tests the home screen. It checks that each stamp row shows On or Off and opens its screen, and
 * that the bars and the drawer lock come back as home has them after a stamp screen. It also
 * checks that the callback for the other users' count shows the server's number, hides it on
 * failure, and returns without error once the fragment is gone.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import static com.velmeria.addtimestampandtextonvideos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.google.gson.Gson;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.WebService.OtherUserCountTRData;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.W;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void rowsShowEachStampsStateAndOpenSignatureAndWatermark() {
        // A.V runs before W.T(true), as home() also runs it first. The rows must then read date
        // and time On, location and signature Off, and watermark On.
        A.V(RuntimeEnvironment.getApplication());
        W.T(true);
        home();
        assertEquals("On", text(R.id.textview_date_time_value));
        assertEquals("Off", text(R.id.textview_location_value));
        assertEquals("Off", text(R.id.textview_signature_value));
        assertEquals("On", text(R.id.textview_watermark_value));

        tap(R.id.relativelayout_signature);
        assertTrue(shown() instanceof SignatureFragment);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // While the signature screen shows, the start drawer is locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));

        // back home, the bars are as home has them, whatever the stamp screen left
        back();
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appbar_nav).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));

        tap(R.id.relativelayout_watermark);
        assertTrue(shown() instanceof WaterMarkFragment);
    }

    @Test
    public void theServersCountShowsAndAFailureOrAGoneScreenHidesIt() {
        home();
        HomeFragment home = (HomeFragment) shown();
        // Gson fills OtherUserCountTRData from the JSON key img_count_new, as a server answer
        // would. The shown text adds a fixed prefix to 1234.
        OtherUserCountTRData data = new Gson().fromJson("{\"img_count_new\":\"1234\"}", OtherUserCountTRData.class);
        new OtherUserCountCallback(home).success(data, null);
        TextView count = activity.findViewById(R.id.textview_other_user_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("Other users of the app: 1234", count.getText().toString());

        // The failure path hides the same view that success showed.
        new OtherUserCountCallback(home).failure(null);
        assertEquals(View.GONE, count.getVisibility());

        // commitNow removes the fragment at once. The success call after it has no assertion: it
        // must only return without throwing while the fragment has no view.
        activity.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        new OtherUserCountCallback(home).success(data, null);
    }
}
