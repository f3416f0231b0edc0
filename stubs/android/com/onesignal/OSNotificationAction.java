// Stand-in for OneSignal's OSNotificationAction (com.onesignal, 3.x): how the notification was acted on.
package com.onesignal;

public class OSNotificationAction {
    public ActionType type;

    public enum ActionType {
        Opened
    }
}
