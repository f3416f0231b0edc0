package com.velmeria.addtimestampandtextonvideos.services;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;

/**
 * Below API 24 (see BootBroadCastReceiver): watches MediaStore's videos while it runs (started
 * sticky, the default) and stamps each one that changes, as JobSchedulerService does from API 24.
 */
public class VideoStampingService extends Service {

    private ContentObserver mObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        // The Handler takes the main looper, so each task is started from the main thread.
        mObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // The Uri names the changed video; without one there is nothing to give the task.
                if (uri != null) {
                    new ShowNotificationAsync(getApplicationContext()).execute(new Intent().setData(uri));
                }
            }
        };
        // notifyForDescendants is true so that a change to a single video, whose uri sits under
        // this collection, also arrives.
        getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mObserver);
        getContentResolver().registerContentObserver(MediaStore.Video.Media.INTERNAL_CONTENT_URI, true, mObserver);
    }

    @Override
    public void onDestroy() {
        // The resolver holds a registered observer, and through it this service, until it is
        // unregistered.
        getContentResolver().unregisterContentObserver(mObserver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
