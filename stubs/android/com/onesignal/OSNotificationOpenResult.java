// Stand-in for OneSignal's OSNotificationOpenResult (com.onesignal, 3.x): what an opened notification hands to
// OneSignal.NotificationOpenedHandler.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
