/*
 * Tests the Help & support screen: the version text, the website row's view intent, and the
 * contact support and send error screens, which take a typed message and send it through an e-mail
 * chooser. Each test starts from home with this screen picked from the drawer and the shadow's
 * started-activity queue emptied, so getNextStartedActivity returns only what the test's own taps
 * started.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import static com.velmeria.addtimestampandtextonvideos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import com.velmeria.addtimestampandtextonvideos.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpSupportFragmentTest {

    /** Home, then the drawer's Help & support item. */
    @Before
    public void openHelpSupport() {
        home();
        pick(R.id.nav_help_support);
        // With the queue cleared here, any intent read later was started by a tap made inside the
        // test.
        shadowOf(activity).clearNextStartedActivities();
    }

    /** Opens a row's screen, types the message and taps the check mark; returns what was started. */
    private static Intent send(int row, int edit, String message) {
        // The result is null when the check mark starts nothing, which is how a refused message
        // shows.
        tap(row);
        ((EditText) activity.findViewById(edit)).setText(message);
        tap(R.id.toolbar_select);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The chooser's e-mail intent to the app's recipient, with its subject and text. */
    private static void assertMail(Intent chooser, String subject, String text) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT. The mail's data is a mailto URI
        // whose scheme-specific part is the recipient, and the subject and text come as extras.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@company-site.example", mail.getData().getSchemeSpecificPart());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void showsTheVersionAndOpensTheWebsite() {
        // The version and website rows are read straight from the activity, since the fragment's
        // views sit in its view hierarchy.
        assertEquals("1.0", text(R.id.textview_version_value));
        activity.findViewById(R.id.relativelayout_website).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("http://www.company-site.example/"), site.getData());
    }

    @Test
    public void contactSupportMailsTheMessageAndRefusesAShortOne() {
        // The nine-character message is refused: nothing starts and the contact screen stays
        // shown. The 22-character one is sent.
        assertNull(send(R.id.relativelayout_contact_support, R.id.edittext_contact_support, "Too short"));
        assertTrue(shown() instanceof ContactSupportFragment);

        ((EditText) activity.findViewById(R.id.edittext_contact_support)).setText("The stamp is too small");
        // No idle() is needed here, since the shadow records the chooser intent as soon as the
        // click starts it.
        activity.findViewById(R.id.toolbar_select).performClick();
        assertMail(shadowOf(activity).getNextStartedActivity(), "Contact support",
                "Contact Support Message :The stamp is too small");
    }

    @Test
    public void sendErrorMailsTheReport() {
        // The text sent is the screen's fixed label joined to the typed message, with no space
        // after the colon.
        assertMail(send(R.id.relativelayout_senderror, R.id.edittext_error_message, "No stamp on my video"),
                "Error report", "Error message :No stamp on my video");
    }
}
