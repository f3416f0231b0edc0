/*
 * Tests the drawer activity: the first start from the splash through the language list to home,
 * the drawer items and the header opening their screens, and how back acts on each screen.
 * Robolectric records started activities without launching them, so each test builds the next
 * activity from the recorded intent. Screens' static activity holds the instance that home()
 * built, and tap, pick, back and shown() act on it.
 */
package com.velmeria.addtimestampandtextonvideos.activity;

import static com.velmeria.addtimestampandtextonvideos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.View;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.fragment.HelpSupportFragment;
import com.velmeria.addtimestampandtextonvideos.fragment.HomeFragment;
import com.velmeria.addtimestampandtextonvideos.fragment.InternalWebBrowserFragment;
import com.velmeria.addtimestampandtextonvideos.fragment.ProfileFragment;
import com.velmeria.addtimestampandtextonvideos.fragment.SettingFragment;
import com.velmeria.addtimestampandtextonvideos.fragment.SettingLanguageListFragment;
import com.velmeria.addtimestampandtextonvideos.nativehandle.P;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VelmeRiaActivityTest {

    @Test
    public void firstStartChoosesTheLanguageThenHomeShows() {
        // The splash finishes itself once it has started the next activity, and the first
        // VelmeRiaActivity is built from that intent.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        VelmeRiaActivity first = Robolectric.buildActivity(VelmeRiaActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        // On this first start the language list fills frame_container and appbar_nav is GONE.
        assertTrue(shown(first) instanceof SettingLanguageListFragment);
        assertEquals(View.GONE, first.findViewById(R.id.appbar_nav).getVisibility());
        assertNotNull("storage and location are asked for", shadowOf(first).getLastRequestedPermission());

        // Choosing the language finishes this instance and starts another. Built from that intent,
        // the new one acts as a later start and shows HomeFragment with appbar_nav visible.
        first.findViewById(R.id.toolbar_select_text).performClick();
        assertTrue(first.isFinishing());
        VelmeRiaActivity again = Robolectric.buildActivity(VelmeRiaActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        idle();
        assertTrue(shown(again) instanceof HomeFragment);
        assertEquals(View.VISIBLE, again.findViewById(R.id.appbar_nav).getVisibility());
    }

    @Test
    public void drawerItemsAndHeaderOpenTheirScreens() {
        home();
        // pick() opens and closes the drawer without animation around the menu action and then
        // idles, so each check sees the new fragment at once.
        pick(R.id.nav_settings);
        assertTrue(shown() instanceof SettingFragment);
        assertEquals("the screen draws its own bar", View.GONE, activity.findViewById(R.id.appbar_nav).getVisibility());
        pick(R.id.nav_help_support);
        assertTrue(shown() instanceof HelpSupportFragment);
        pick(R.id.nav_web_browser);
        assertTrue(shown() instanceof InternalWebBrowserFragment);

        // P.N is called with "Ann" before the header tap, and the profile screen's username field
        // must then show that same text.
        P.N("Ann");
        ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        idle();
        assertTrue(shown() instanceof ProfileFragment);
        assertEquals("Ann", text(R.id.edit_username));

        // After four screens opened from the drawer and the header, picking home leaves no back
        // stack entry, so back on home has nothing to pop.
        pick(R.id.nav_home);
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backGoesToTheScreensListenerElsePopsElseFinishes() {
        home();
        pick(R.id.nav_settings);
        back();
        assertTrue(shown() instanceof HomeFragment);
        assertFalse(activity.isFinishing());

        // the browser screen's listener leaves the app when its page has no history
        pick(R.id.nav_web_browser);
        back();
        assertTrue(activity.isFinishing());
        assertTrue(shown() instanceof InternalWebBrowserFragment);
    }
}
