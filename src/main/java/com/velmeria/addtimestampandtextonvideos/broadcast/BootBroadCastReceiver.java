/*
 * On boot, restarts the video stamping work: on API 23 and lower it starts VideoStampingService
 * directly, and on newer levels it calls JobSchedulerService.scheduleJob instead.
 */
package com.velmeria.addtimestampandtextonvideos.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.velmeria.addtimestampandtextonvideos.services.JobSchedulerService;
import com.velmeria.addtimestampandtextonvideos.services.VideoStampingService;

public class BootBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Build.VERSION_CODES.M is API 23, so that level still takes the direct start.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Intent i = new Intent(context, VideoStampingService.class);
            context.startService(i);
        } else {
            JobSchedulerService.scheduleJob(context);
        }
    }
}
