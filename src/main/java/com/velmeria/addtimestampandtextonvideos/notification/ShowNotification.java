package com.velmeria.addtimestampandtextonvideos.notification;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmeria.addtimestampandtextonvideos.R;

/**
 * Handle about the notification.
 * Shows the stamp progress notification and dismisses it.
 */
public class ShowNotification extends ContextWrapper {
    public static final String CHANNEL_ONE_ID = "com.velmeria.addtimestampandtextonvideos";
    public static final String CHANNEL_ONE_NAME = "Channel Two";
    private NotificationChannel notificationChannel;
    private static NotificationManager mNotifyManager;
    private static NotificationCompat.Builder mBuilder;
    private TextView textViewProgress;
    private ProgressBar mProgressBar;
    private String TAG = "ShowNotification";

    final int id = 1;
    private AlertDialog alertDialog = null;

    public ShowNotification(Context base) {
        super(base);
    }

    public void showProgressNotification(int percentage) {
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id leaves it as it is, so calling this on every
            // progress update costs nothing extra after the first call.
            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            //Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.CYAN);

            notificationChannel.setShowBadge(true);

            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotifyManager.createNotificationChannel(notificationChannel);
        }

        // The builder and manager are static, so all instances share a single notification with id
        // 1.
        mBuilder = getNotification1("Adding Stamp on video", "Stamp progress");
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Below 100 the bar is indeterminate and the text carries the number, for
                        // example "Stamp progress : 42%". At 100 or above only the text changes,
                        // and the bar set by earlier calls stays in place.
                        if (percentage < 100) {
                            mBuilder.setProgress(0, 0, true);
                            mBuilder.setContentText("Stamp progress : " + percentage + "%");
                        } else {
                            mBuilder.setContentText("completed successfully.");
                        }

                        // Posted on a new thread for each call, so updates that arrive close
                        // together may show out of order.
                        mNotifyManager.notify(1, mBuilder.build());
                    }
                }
        ).start();
    }

    /**
     * From API 26 the whole channel is deleted, which also removes its notifications, and the next
     * showProgressNotification creates it again. Does nothing if no progress notification was ever
     * shown.
     */
    public void notificationDismiss() {
        try {
            if (mNotifyManager != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    mNotifyManager.deleteNotificationChannel(CHANNEL_ONE_ID);
                } else {
                    mNotifyManager.cancel(1);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The channel id is needed from API 26 on, otherwise the notification is not displayed; older
     * versions ignore channels.
     */
    public NotificationCompat.Builder getNotification1(String title, String body) {
        if (Build.VERSION.SDK_INT >= 26) {

            return new NotificationCompat.Builder(getApplicationContext()).setChannelId(CHANNEL_ONE_ID).setContentTitle(title).setContentText(body).setSmallIcon(R.mipmap.ic_logo).setAutoCancel(false);

        } else {
            return new NotificationCompat.Builder(getApplicationContext()).setContentTitle(title).setContentText(body).setSmallIcon(R.mipmap.ic_logo).setAutoCancel(false);
        }
    }
}
