package com.velmeria.addtimestampandtextonvideos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.TextView;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpSupportFragmentTest {

    private VelmeRiaActivity activity;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home, then the drawer's Help & support item. */
    @Before
    public void openHelpSupport() {
        A.V(RuntimeEnvironment.getApplication());
        L.A();
        activity = Robolectric.buildActivity(VelmeRiaActivity.class).setup().get();
        idle();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_help_support, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
        shadowOf(activity).clearNextStartedActivities();
    }

    /** Opens a row's screen, types the message and taps the check mark; returns what was started. */
    private Intent send(int row, int edit, String message) {
        activity.findViewById(row).performClick();
        idle();
        ((EditText) activity.findViewById(edit)).setText(message);
        activity.findViewById(R.id.toolbar_select).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The chooser's e-mail intent to the app's recipient, with its subject and text. */
    private static void assertMail(Intent chooser, String subject, String text) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@company-site.example", mail.getData().getSchemeSpecificPart());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void showsTheVersionAndOpensTheWebsite() {
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.textview_version_value)).getText().toString());
        activity.findViewById(R.id.relativelayout_website).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("http://www.company-site.example/"), site.getData());
    }

    @Test
    public void contactSupportMailsTheMessageAndRefusesAShortOne() {
        assertNull(send(R.id.relativelayout_contact_support, R.id.edittext_contact_support, "Too short"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ContactSupportFragment);

        ((EditText) activity.findViewById(R.id.edittext_contact_support)).setText("The stamp is too small");
        activity.findViewById(R.id.toolbar_select).performClick();
        assertMail(shadowOf(activity).getNextStartedActivity(), "Contact support",
                "Contact Support Message :The stamp is too small");
    }

    @Test
    public void sendErrorMailsTheReport() {
        assertMail(send(R.id.relativelayout_senderror, R.id.edittext_error_message, "No stamp on my video"),
                "Error report", "Error message :No stamp on my video");
    }
}
