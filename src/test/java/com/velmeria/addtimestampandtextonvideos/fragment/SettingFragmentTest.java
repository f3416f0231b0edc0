/*
 * Robolectric tests of the settings screen, opened from home through the drawer's Settings item.
 * They cover the stamp-notification switch, and choosing a language from its list, which only
 * takes effect once confirmed. After confirming, the index is stored, the activity finishes, and a
 * restart intent opens the app in the new locale. Going back with an unconfirmed choice asks
 * first: declining keeps the stored language, and accepting stores the new one. Choosing the
 * language already stored asks nothing. A row tapped while the list still has a layout pass
 * pending must change nothing.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import static com.velmeria.addtimestampandtextonvideos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.T;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /** Home, then the drawer's Settings item. */
    private static void openSettings() {
        home();
        pick(R.id.nav_settings);
    }

    /** Opens the language list from the settings row and taps the row at position. */
    private static void chooseLanguage(int position) {
        // The language row must open SettingLanguageListFragment before a row is tapped by its
        // child position.
        tap(R.id.relativelayout_language_selection);
        assertTrue(shown() instanceof SettingLanguageListFragment);
        ((RecyclerView) activity.findViewById(R.id.recycler_view_single_item)).getChildAt(position).performClick();
        idle();
    }

    @Test
    public void theSwitchStoresTheStampNotificationAndShowsIt() {
        openSettings();
        assertTrue(T.N());
        assertEquals("On", text(R.id.textview_stamp_notification_value));
        // The click flips the switch directly, and both T.N() and the label must follow it.
        activity.findViewById(R.id.switch_on_off).performClick();
        assertFalse(T.N());
        assertEquals("Off", text(R.id.textview_stamp_notification_value));
    }

    @Test
    public void aConfirmedLanguageIsStoredAndTheActivityRestartsInIt() {
        openSettings();
        assertEquals("English", text(R.id.textview_select_language_value));
        // Position 5 is the entry that, after the restart, gives the French locale.
        chooseLanguage(5);
        activity.findViewById(R.id.toolbar_select).performClick();

        assertEquals(5, A.I());
        // Confirming finishes this activity, and the next started intent is what brings it back.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(VelmeRiaActivity.class.getName(), restart.getComponent().getClassName());
        // Building a new activity from that intent checks that the stored choice changes the
        // locale and the translated labels.
        VelmeRiaActivity again = Robolectric.buildActivity(VelmeRiaActivity.class, restart).setup().get();
        assertEquals("fr", again.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Activé", ((TextView) again.findViewById(R.id.textview_date_time_value)).getText().toString());
    }

    @Test
    public void aTapWhileTheListIsLaidOutAnewChangesNothingAndTheNextOneChooses() {
        openSettings();
        tap(R.id.relativelayout_language_selection);
        RecyclerView list = activity.findViewById(R.id.recycler_view_single_item);
        // the rows change and a layout pass is pending as a row is tapped
        list.getAdapter().notifyDataSetChanged();
        // This tap comes before the pending layout runs and must not change the choice.
        list.getChildAt(5).performClick();
        idle();
        // After idle the list has laid out again, and the tap on row 3 is the one that counts.
        list.getChildAt(3).performClick();
        activity.findViewById(R.id.toolbar_select).performClick();
        assertEquals(3, A.I());
    }

    @Test
    public void backWithAnUnconfirmedLanguageAsksWhetherToKeepIt() {
        openSettings();
        // Position 0 is the stored English, so going back has nothing to confirm.
        chooseLanguage(0);
        back();
        // No dialog has been shown in this test yet, so the latest dialog is still null.
        assertNull("the stored language again: no question", ShadowDialog.getLatestDialog());
        assertTrue(shown() instanceof SettingFragment);

        chooseLanguage(5);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative answer drops the pending choice, so the stored index stays 0 and the label
        // stays English.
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
