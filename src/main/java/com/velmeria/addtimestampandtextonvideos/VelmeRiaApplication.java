/*
 * Sets up process-wide services when the app starts. attachBaseContext installs MultiDex first.
 * onCreate then opens the shared database connection and probes the table, creating it if the
 * probe throws SQLiteException. Next it runs the boot receiver, starts the Huq and OneSignal SDKs,
 * keeps a GoogleAnalytics instance below API 26, and applies a stored UI language through the
 * nativehandle calls. getDefaultTracker builds one Tracker from that static instance and caches
 * it. onLowMemory logs heap use in megabytes.
 */
package com.velmeria.addtimestampandtextonvideos;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;

import com.velmeria.addtimestampandtextonvideos.broadcast.BootBroadCastReceiver;
import com.velmeria.addtimestampandtextonvideos.database.VelmeRiaDBHandler;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.S;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.notification.OneSignalNotificationOpenedHandler;
import com.velmeria.addtimestampandtextonvideos.notification.OneSignalNotificationReceivedHandler;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;

import io.huq.sourcekit.HISourceKit;

import java.util.Locale;

/**
 * Application entry point; the native library loads when this class is initialized, before any
 * A or other nativehandle settings call in onCreate.
 */
public class VelmeRiaApplication extends MultiDexApplication {
    /**
     * Log tag for this class; used only by the catch block in onCreate.
     */
    private String TAG = VelmeRiaApplication.class.getSimpleName();
    static {
        System.loadLibrary("Native");
    }

    /**
     * Static, so the analytics instance and the cached tracker are shared by every caller in the
     * process, not held per object.
     */
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    private AK helper;

    public VelmeRiaApplication() {

    }

    /**
     * sAnalytics is only set below API 26, so on API 26 and above this returns null: no tracker,
     * as the callers keep there.
     */
    public synchronized Tracker getDefaultTracker() {
        // The method is synchronized, so two callers on this object cannot both see a null
        // sTracker and build two trackers; later calls get the cached one.
        if (sTracker == null && sAnalytics != null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // by the time onCreate uses them.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // All setup steps share one try block, so an exception in any step skips every later step,
        // the language setup included; the failure is only logged.
        try {
            // The stamping job's video table (kept when it exists: createTable drops it) and the
            // watching for new videos, as on boot.
            VelmeRiaDBHandler velmeRiaDBHandler = VelmeRiaDBHandler.getDatabaseConn();
            velmeRiaDBHandler.openConnection(this);
            try {
                // The returned count is discarded: the call only serves as a probe, and the
                // SQLiteException it throws decides whether createTable runs.
                velmeRiaDBHandler.getImageCount();
            } catch (SQLiteException e) {
                velmeRiaDBHandler.createTable();
            }
            // onReceive is called directly on a new instance with a null Intent, not delivered by
            // the system.
            new BootBroadCastReceiver().onReceive(this, null);

            HISourceKit huqAnalyticsInstance = HISourceKit.getInstance();
            // The analytics key is read from a string resource, not written in code.
            huqAnalyticsInstance.recordWithAPIKey(getResources().getString(R.string.huq_analytics_key), this);

            // While the app is in the foreground, incoming pushes are still shown as
            // notifications. The opened handler gets the application context, which outlives any
            // activity.
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler(getApplicationContext()))
                    .setNotificationReceivedHandler(new OneSignalNotificationReceivedHandler())
                    .init();

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                sAnalytics = GoogleAnalytics.getInstance(this);
            }


            // On API 23 and above this installs a VM policy built with no detections or penalties,
            // which replaces any VM policy set earlier.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }

            A.V(getApplicationContext());
            A.B(true);
            S.C(false);
            // Only this branch applies a stored language; the else branch resets
            // S.I to 0 and tags the user as "Free".
            if (L.B()) {
                int languageId = A.I();
                String languageCode = "";
                // Map the stored language position to its locale code
                switch (languageId) {
                    case 0:
                        languageCode = "en";
                        break;

                    case 1:
                        languageCode = "af";
                        break;

                    case 2:
                        // "in" is the older ISO 639 code that Java's Locale uses for Indonesian.
                        languageCode = "in";
                        break;

                    case 3:
                        languageCode = "pt";
                        break;

                    case 4:
                        languageCode = "ru";
                        break;

                    case 5:
                        languageCode = "fr";
                        break;

                    case 6:
                        languageCode = "es";
                        break;

                    case 7:
                        languageCode = "de";
                        break;

                    case 8:
                        languageCode = "ms";
                        break;

                    case 9:
                        languageCode = "tr";
                        break;
                }
                Locale myLocale = new Locale(languageCode);
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                // The configuration object is changed in place and then pushed back with
                // updateConfiguration, so later lookups through these Resources use the chosen
                // language.
                conf.locale = myLocale;
                res.updateConfiguration(conf, dm);
            } else {
                S.I(0);
                OneSignal.sendTag("UserType", "Free");
            }
        } catch (Exception e) {
            // Only the message is logged, with no stack trace; the app keeps running without the
            // steps that were skipped.
            Log.e(TAG, "onCreate: " + e.getMessage());
        }
    }

    @Override
    public void onLowMemory() {
        final Runtime runtime = Runtime.getRuntime();
        // 1048576 is 1024 × 1024 bytes. For example, a 64 MB total heap with 16 MB free logs USED:
        // 48; integer division drops any fraction.
        final long usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
        final long maxHeapSizeInMB = runtime.maxMemory() / 1048576L;
        Log.e("Lowmemory", "!!!!!!!LOW MEMORY !!!!!!!" + " USED: " + usedMemInMB + " MAX HEAP: " + maxHeapSizeInMB);
        super.onLowMemory();
    }
}
