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

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
    /** Posts the updates one after another, in the order they were asked for. */
    private static final ExecutorService NOTIFIER = Executors.newSingleThreadExecutor();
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

        // Each update builds its own builder; all instances share a single notification with id 1.
        mBuilder = getNotification1("Adding Stamp on video", "Stamp progress");
        final NotificationCompat.Builder builder = mBuilder;
        NOTIFIER.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // Below 100 the bar is indeterminate and the text carries the number, for
                        // example "Stamp progress : 42%". At 100 or above only the text is set,
                        // so the notification shows no bar.
                        if (percentage < 100) {
                            builder.setProgress(0, 0, true);
                            builder.setContentText("Stamp progress : " + percentage + "%");
                        } else {
                            builder.setContentText("completed successfully.");
                        }

                        // Posted in turn on the one notifier thread, so the last update asked
                        // for is the one that stays.
                        mNotifyManager.notify(id, builder.build());
                    }
                }
        );
    }

    /**
     * From API 26 the whole channel is deleted, which also removes its notifications, and the next
     * showProgressNotification creates it again. Does nothing if no progress notification was ever
     * shown.
     */
    public void notificationDismiss() {
        try {
            if (mNotifyManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mNotifyManager.deleteNotificationChannel(CHANNEL_ONE_ID);
                } else {
                    mNotifyManager.cancel(id);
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            return new NotificationCompat.Builder(getApplicationContext()).setChannelId(CHANNEL_ONE_ID).setContentTitle(title).setContentText(body).setSmallIcon(R.mipmap.ic_logo).setAutoCancel(false);

        } else {
            return new NotificationCompat.Builder(getApplicationContext()).setContentTitle(title).setContentText(body).setSmallIcon(R.mipmap.ic_logo).setAutoCancel(false);
        }
    }
}
