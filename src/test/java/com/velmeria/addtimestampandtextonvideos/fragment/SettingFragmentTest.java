package com.velmeria.addtimestampandtextonvideos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private VelmeRiaActivity activity;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home, then the drawer's Settings item. */
    private void openSettings() {
        A.V(RuntimeEnvironment.getApplication());
        L.A();
        activity = Robolectric.buildActivity(VelmeRiaActivity.class).setup().get();
        idle();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Object shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Opens the language list from the settings row and taps the row at position. */
    private void chooseLanguage(int position) {
        activity.findViewById(R.id.relativelayout_language_selection).performClick();
        idle();
        assertTrue(shown() instanceof SettingLanguageListFragment);
        ((RecyclerView) activity.findViewById(R.id.recycler_view_single_item)).getChildAt(position).performClick();
        idle();
    }

    @Test
    public void theSwitchStoresTheStampNotificationAndShowsIt() {
        openSettings();
        assertTrue(T.N());
        assertEquals("On", text(R.id.textview_stamp_notification_value));
        activity.findViewById(R.id.switch_on_off).performClick();
        assertFalse(T.N());
        assertEquals("Off", text(R.id.textview_stamp_notification_value));
    }

    @Test
    public void aConfirmedLanguageIsStoredAndTheActivityRestartsInIt() {
        openSettings();
        assertEquals("English", text(R.id.textview_select_language_value));
        chooseLanguage(5);
        activity.findViewById(R.id.toolbar_select).performClick();

        assertEquals(5, A.I());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(VelmeRiaActivity.class.getName(), restart.getComponent().getClassName());
        VelmeRiaActivity again = Robolectric.buildActivity(VelmeRiaActivity.class, restart).setup().get();
        assertEquals("fr", again.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void backWithAnUnconfirmedLanguageAsksWhetherToKeepIt() {
        openSettings();
        chooseLanguage(0);
        activity.onBackPressed();
        idle();
        assertNull("the stored language again: no question", ShadowDialog.getLatestDialog());
        assertTrue(shown() instanceof SettingFragment);

        chooseLanguage(5);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shown() instanceof SettingFragment);
        assertEquals(0, A.I());
        assertEquals("English", text(R.id.textview_select_language_value));

        chooseLanguage(3);
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, A.I());
        assertTrue(activity.isFinishing());
    }
}
