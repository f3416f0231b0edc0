/*
 * Handles the tap on a OneSignal push notification. It calls A.V with the context, sends a click
 * event to the application's analytics tracker below Android O, and then routes on the payload's
 * additional data. If that data carries a non-empty "type", the type and title go to N, and
 * openApplication starts SplashScreenActivity in a new task; an "offer" type also copies its
 * title, offer id and expiry onto OneSignalNotificationReceivedHandler. If there is no additional
 * data, the payload's launch URL is opened with ACTION_VIEW instead.
 */
package com.velmeria.addtimestampandtextonvideos.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.velmeria.addtimestampandtextonvideos.VelmeRiaApplication;
import com.velmeria.addtimestampandtextonvideos.activity.SplashScreenActivity;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.N;
import com.velmeria.addtimestampandtextonvideos.nativehandle.O;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification obtained from the One Signal user.
 * It will handle only the user clicked the notification
 */
public class OneSignalNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    private Context mContext;
    /**
     * These fields keep their values across opens on the same handler, so a key missing from a
     * later payload leaves the earlier value in place.
     */
    private String notiType;
    private String notiTitle;
    private String notiOfferId;
    private String notiExpireDate;

    private AK ak;

    static {
        // Runs once, when the class is first loaded; if the library cannot be loaded, the class
        // cannot be initialised.
        System.loadLibrary("Native");
    }

    public OneSignalNotificationOpenedHandler(Context mContext) {
        this.mContext = mContext;

    }

    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // Every exception thrown inside, whether from JSON parsing, the tracker or starting an
        // activity, is caught by the outer handler and dropped, so a failure ends the call with
        // nothing shown.
        try {

            A.V(mContext);
            OSNotificationAction.ActionType actionType = result.action.type;

            JSONObject data = result.notification.payload.additionalData;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Get tracker.
                Tracker t = ((VelmeRiaApplication) mContext.getApplicationContext()).getDefaultTracker();
                // Send a click event.
                if (t != null) {
                    HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                            .setCategory("Android").setAction("Clicked").setLabel("Notification Views");

                    t.send(eventBuilder.build());
                }
            }

            if (data != null) {
                try {

                    if (data.has("type")) {
                        notiType = data.getString("type");
                    }

                    if (data.has("title")) {
                        notiTitle = data.getString("title");
                    }

                    // If the type is absent or "", handling stops here: no values go to N and no
                    // activity is started.
                    if (notiType != null && !notiType.equals("") && notiType.length() > 0) {

                        N.I(true);
                        N.M(notiTitle);
                        N.S(notiType);

                        openApplication(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                String strurl = result.notification.payload.launchURL;
                notiType = "URL";

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strurl));
                // NEW_TASK lets an activity start from a context that is not an activity, and with
                // CLEAR_TASK the task it opens into is cleared first.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                browserIntent.putExtra("isfromnotificationtype", "" + notiType);
                mContext.startActivity(browserIntent);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Only an "offer" copies values to OneSignalNotificationReceivedHandler and N, and every type
     * then starts SplashScreenActivity. The offer id and expiry are each copied only when their
     * key exists, so an absent key leaves the earlier static value as it was.
     */
    private void openApplication(JSONObject data) throws JSONException {
        if (notiType.equals("offer")) {
            O.G(false);
            OneSignalNotificationReceivedHandler.notiTitle = notiTitle;

            if (data.has("offer_id")) {
                notiOfferId = data.getString("offer_id");
                OneSignalNotificationReceivedHandler.notiOfferId = notiOfferId;
                N.A(notiOfferId);
            }

            if (data.has("expire_date")) {
                notiExpireDate = data.getString("expire_date");
                OneSignalNotificationReceivedHandler.notiExpireDate = notiExpireDate;
                N.F(notiExpireDate);
            }
        }

        Intent intent = new Intent(mContext, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);

    }

}
