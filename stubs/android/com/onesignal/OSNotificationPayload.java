// Stand-in for OneSignal's OSNotificationPayload (com.onesignal, 3.x): the notification's data and link.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
    public String launchURL;
}
