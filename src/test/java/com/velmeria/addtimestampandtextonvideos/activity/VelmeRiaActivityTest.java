package com.velmeria.addtimestampandtextonvideos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.fragment.HelpSupportFragment;
import com.velmeria.addtimestampandtextonvideos.fragment.HomeFragment;
import com.velmeria.addtimestampandtextonvideos.fragment.InternalWebBrowserFragment;
import com.velmeria.addtimestampandtextonvideos.fragment.ProfileFragment;
import com.velmeria.addtimestampandtextonvideos.fragment.SettingFragment;
import com.velmeria.addtimestampandtextonvideos.fragment.SettingLanguageListFragment;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.P;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VelmeRiaActivityTest {

    /** The drawer activity as a later start opens it: the language was chosen before. */
    static VelmeRiaActivity home() {
        A.V(RuntimeEnvironment.getApplication());
        L.A();
        VelmeRiaActivity activity = Robolectric.buildActivity(VelmeRiaActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment shown(VelmeRiaActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Picks a drawer item; the drawer's closing, animated by the app, is ended here. */
    private static void pick(VelmeRiaActivity activity, int item) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
    }

    @Test
    public void firstStartChoosesTheLanguageThenHomeShows() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        VelmeRiaActivity first = Robolectric.buildActivity(VelmeRiaActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        assertTrue(shown(first) instanceof SettingLanguageListFragment);
        assertEquals(View.GONE, first.findViewById(R.id.appbar_nav).getVisibility());
        assertNotNull("storage and location are asked for", shadowOf(first).getLastRequestedPermission());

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
        VelmeRiaActivity activity = home();
        pick(activity, R.id.nav_settings);
        assertTrue(shown(activity) instanceof SettingFragment);
        assertEquals("the screen draws its own bar", View.GONE, activity.findViewById(R.id.appbar_nav).getVisibility());
        pick(activity, R.id.nav_help_support);
        assertTrue(shown(activity) instanceof HelpSupportFragment);
        pick(activity, R.id.nav_web_browser);
        assertTrue(shown(activity) instanceof InternalWebBrowserFragment);

        P.N("Ann");
        ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        idle();
        assertTrue(shown(activity) instanceof ProfileFragment);
        assertEquals("Ann", ((EditText) activity.findViewById(R.id.edit_username)).getText().toString());

        pick(activity, R.id.nav_home);
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backGoesToTheScreensListenerElsePopsElseFinishes() {
        VelmeRiaActivity activity = home();
        pick(activity, R.id.nav_settings);
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertFalse(activity.isFinishing());

        // the browser screen's listener leaves the app when its page has no history
        pick(activity, R.id.nav_web_browser);
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(shown(activity) instanceof InternalWebBrowserFragment);
    }
}
