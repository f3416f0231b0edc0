package com.velmeria.addtimestampandtextonvideos.notification;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification obtained from One Signal when it arrives, before the user opens it.
 * An "offer" keeps its title, offer id and expiry date in the static fields, which
 * OneSignalNotificationOpenedHandler also writes when the user opens one.
 */
public class OneSignalNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    /**
     * Static and unsynchronized, shared with the opened handler; each stays null until an offer
     * carrying that key arrives.
     */
    public static String notiTitle;
    public static String notiOfferId;
    public static String notiExpireDate;

    @Override
    public void notificationReceived(OSNotification notification) {
        // Null when the notification has no custom data; the check below then skips it.
        JSONObject data = notification.payload.additionalData;
        // Same payload keys as the opened handler; a field absent from the payload keeps the
        // value of an earlier offer.
        if (data != null && "offer".equals(data.optString("type"))) {
            // The fields are set one at a time, so if a read fails, those before it hold the new
            // offer's values and the rest the old one's.
            try {
                if (data.has("title")) {
                    notiTitle = data.getString("title");
                }
                if (data.has("offer_id")) {
                    notiOfferId = data.getString("offer_id");
                }
                if (data.has("expire_date")) {
                    notiExpireDate = data.getString("expire_date");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
