/*
 * Watches the video media store for changes through a JobScheduler job triggered by content URIs.
 * scheduleJob builds the job once, triggered by changes under both the external and internal video
 * content URIs with descendants included, keeps the JobInfo in a static field and schedules it;
 * later calls reuse that JobInfo through rescheduleJob. When the job runs after a content change,
 * each changed URI is wrapped in an Intent and handed to a new ShowNotificationAsync through a
 * Handler. The job is then scheduled again so that the next change is also seen.
 */
package com.velmeria.addtimestampandtextonvideos.services;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class JobSchedulerService extends JobService {
    private static final int ASJOBSERVICE_JOB_ID = 995;
    /**
     * Null until the first scheduleJob, so rescheduleJob must only run after scheduleJob has set
     * it. Scheduling again under the same id replaces the pending job rather than adding a second
     * one.
     */
    private static JobInfo JOB_INFO = null;

    private Context mContext;

    public static int rescheduleJob(Context context) {
        JobScheduler js = context.getSystemService(JobScheduler.class);
        int result = js.schedule(JOB_INFO);
        Log.i("PhotosContentJob", "JOB SCHEDULED!");
        return result;
    }

    public static void scheduleJob(Context context) {
        if (JOB_INFO != null) {
            rescheduleJob(context);
        } else {
            JobScheduler js = context.getSystemService(JobScheduler.class);
            JobInfo.Builder builder = new JobInfo.Builder(
                    ASJOBSERVICE_JOB_ID,
                    new ComponentName("com.velmeria.addtimestampandtextonvideos", JobSchedulerService.class.getName()));
            builder.addTriggerContentUri(
                    new JobInfo.TriggerContentUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));

            builder.addTriggerContentUri(
                    new JobInfo.TriggerContentUri(MediaStore.Video.Media.INTERNAL_CONTENT_URI,
                            JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));

            // A value of 50 milliseconds: the job starts at most that long after a change is first
            // seen, so changes arriving within that window are batched into one run.
            builder.setTriggerContentMaxDelay(50);
            JOB_INFO = builder.build();
            js.schedule(JOB_INFO);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean onStartJob(JobParameters jobParameters) {
        mContext = JobSchedulerService.this;
        // Both are null when the job starts for a reason other than a content change, and then the
        // job is finished at once and not rescheduled.
        if ((jobParameters.getTriggeredContentAuthorities() != null) &&
                (jobParameters.getTriggeredContentUris() != null)) {
            ArrayList<Uri> mUrls = new ArrayList<>();
            for (Uri uri : jobParameters.getTriggeredContentUris()) {
                if (uri != null) {
                    Intent i = new Intent();
                    i.setData(uri);
                    // The Handler binds to this thread's looper, and onStartJob runs on the main
                    // thread, so each task is started from there after onStartJob has returned.
                    Handler h = new Handler();
                    h.post(
                            new Runnable() {
                                @Override
                                public void run() {

                                    doTheTask(new ShowNotificationAsync(mContext.getApplicationContext()), i);
                                }
                            });
                }
            }

            // A content trigger job fires once per schedule, so the job is finished here and
            // scheduled again to keep watching for the next change.
            this.jobFinished(jobParameters, true);
            scheduleJob(this);
        } else {
            this.jobFinished(jobParameters, false);
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means a job stopped by the system is not retried; the next change is
        // caught by the schedule made in onStartJob.
        return false;
    }

    private void doTheTask(ShowNotificationAsync showNotificationAsync, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            showNotificationAsync.execute(intent);
        } else {
            showNotificationAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, intent);
        }
    }
}
