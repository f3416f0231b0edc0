/*
 * Drives the OneSignal open and receive handlers with hand-built notifications, then checks what
 * they start, store and keep. open() wraps a notification in an open result of type Opened and
 * passes it to a new OneSignalNotificationOpenedHandler for the test application. It returns the
 * next activity that application was asked to start. An offer push is expected to start the splash
 * activity as a new cleared task, write its fields to the "stamp_settings" preferences file and
 * fill the received handler's static offer fields. A launch URL yields a browser intent, while
 * data without a type starts and stores nothing. The received handler is expected to keep the last
 * offer's fields when a later push has another type.
 */
package com.velmeria.addtimestampandtextonvideos.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.velmeria.addtimestampandtextonvideos.activity.SplashScreenActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OneSignalNotificationOpenedHandlerTest {

    /**
     * Compared with assertEquals, so an intent with any flag more or less than these four ORed
     * together fails.
     */
    private static final int NEW_CLEARED_TASK = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    private final Application app = RuntimeEnvironment.getApplication();

    private static OSNotification notification(String data, String launchURL) throws Exception {
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        // A null data string leaves additionalData null rather than an empty JSONObject, as for a
        // push with no extra data.
        notification.payload.additionalData = data == null ? null : new JSONObject(data);
        notification.payload.launchURL = launchURL;
        return notification;
    }

    /** The user taps the notification; returns the activity that it started, or null. */
    private Intent open(String data, String launchURL) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification(data, launchURL);
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        new OneSignalNotificationOpenedHandler(app).notificationOpened(result);
        // Robolectric records activities started on the application; getNextStartedActivity
        // returns and removes the oldest one, or null when none was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The settings file that the native library writes. */
    private SharedPreferences stored() {
        return app.getSharedPreferences("stamp_settings", Context.MODE_PRIVATE);
    }

    @Test
    public void anOfferIsStoredAndOpensTheApp() throws Exception {
        Intent started = open("{\"type\":\"offer\",\"title\":\"Half price\",\"offer_id\":\"of7\","
                + "\"expire_date\":\"2030-01-31\"}", null);

        assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(NEW_CLEARED_TASK, started.getFlags());
        SharedPreferences stored = stored();
        // Read with a default of false, so this passes only if the key holds true.
        assertTrue(stored.getBoolean("push_opened", false));
        assertEquals("Half price", stored.getString("push_title", null));
        assertEquals("offer", stored.getString("push_type", null));
        assertEquals("of7", stored.getString("push_offer_id", null));
        assertEquals("2030-01-31", stored.getString("push_offer_expire", null));
        // Read with a default of true, so this passes only if the key is stored and holds false; a
        // missing key would fail.
        assertFalse(stored.getBoolean("push_offer", true));
        // The opened handler is expected to fill the received handler's static fields as well as
        // the preferences.
        assertEquals("Half price", OneSignalNotificationReceivedHandler.notiTitle);
        assertEquals("of7", OneSignalNotificationReceivedHandler.notiOfferId);
        assertEquals("2030-01-31", OneSignalNotificationReceivedHandler.notiExpireDate);
    }

    @Test
    public void aLinkOpensTheBrowserAndAPushWithoutTypeOpensNothing() throws Exception {
        Intent browser = open(null, "http://www.company-site.example/news");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://www.company-site.example/news"), browser.getData());
        assertEquals(NEW_CLEARED_TASK, browser.getFlags());
        // The test expects the exact extra string "URL" on the browser intent.
        assertEquals("URL", browser.getStringExtra("isfromnotificationtype"));

        // Data with a title but no type starts no activity, so open returns null.
        assertNull(open("{\"title\":\"Hello\"}", null));
        // contains, rather than a read with a default, proves the key was never written.
        assertFalse(stored().contains("push_opened"));
    }

    @Test
    public void aReceivedOfferFillsTheOfferFieldsAndOtherPushesLeaveThem() throws Exception {
        OneSignalNotificationReceivedHandler handler = new OneSignalNotificationReceivedHandler();
        handler.notificationReceived(notification("{\"type\":\"offer\",\"title\":\"Two for one\","
                + "\"offer_id\":\"of9\",\"expire_date\":\"2031-06-30\"}", null));
        // The second push has type news and carries offer_id "x"; the assertions still expect the
        // first offer's values, so a non-offer push leaves these fields alone.
        handler.notificationReceived(notification("{\"type\":\"news\",\"title\":\"New fonts\",\"offer_id\":\"x\"}", null));

        assertEquals("Two for one", OneSignalNotificationReceivedHandler.notiTitle);
        assertEquals("of9", OneSignalNotificationReceivedHandler.notiOfferId);
        assertEquals("2031-06-30", OneSignalNotificationReceivedHandler.notiExpireDate);
    }
}
