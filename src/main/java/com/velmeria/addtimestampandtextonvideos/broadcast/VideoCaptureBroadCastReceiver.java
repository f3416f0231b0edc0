/*
 * Reacts to a broadcast by handing the received intent to a new ShowNotificationAsync task,
 * choosing how the task is executed by API level.
 */
package com.velmeria.addtimestampandtextonvideos.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.velmeria.addtimestampandtextonvideos.services.ShowNotificationAsync;

public class VideoCaptureBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The task gets the application context rather than the receiver's, since it keeps running
        // after onReceive returns.
        ShowNotificationAsync  showNotificationAsync =   new ShowNotificationAsync(context.getApplicationContext());
        doTheTask(showNotificationAsync,intent);
    }

    private void doTheTask(ShowNotificationAsync showNotificationAsync, Intent intent) {

        // From API 19 on, execute() uses AsyncTask's default serial executor, so tasks run one at
        // a time; older levels use the shared thread pool, where tasks may run in parallel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            showNotificationAsync.execute(intent);
        }
        else
        {
            showNotificationAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, intent);
        }
    }
}
