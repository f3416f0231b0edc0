/*
 * Opens the privacy policy row of the Help & support screen and checks the browser activity it
 * starts. The browser is built by hand from the recorded intent, so it gets the same extras.
 */
package com.velmeria.addtimestampandtextonvideos.activity;

import static com.velmeria.addtimestampandtextonvideos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.velmeria.addtimestampandtextonvideos.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InternalBrowserActivityTest {

    @Test
    public void helpsPrivacyPageShowsInTheBrowserAndBackLeavesIt() {
        VelmeRiaActivity home = home();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_help_support, 0);
        idle();
        home.findViewById(R.id.relativelayout_privacy_policy).performClick();

        InternalBrowserActivity browser = Robolectric.buildActivity(InternalBrowserActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The WebView is expected to be the first child of the content view.
        WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.company-site.example/privacy-policy-app", shadowOf(page).getLastLoadedUrl());
        // With only one page loaded there is no history, so back finishes the browser.
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }
}
