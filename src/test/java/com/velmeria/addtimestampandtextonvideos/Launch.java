package com.velmeria.addtimestampandtextonvideos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test (its name doesn't match surefire's patterns): starts the launcher activity
 * that the manifest names under Robolectric, prints what is shown and saves target/launch.png. Run with
 * mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // This is null when no activity in the manifest has a MAIN/LAUNCHER filter.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            System.out.println("no launcher activity in the manifest yet: started the application only");
            return;
        }
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create through resume. follow then moves past a splash that opens the next
        // screen and finishes.
        Activity activity = follow(Robolectric.buildActivity(cls, intent).setup().get());
        // a first start shows the language list: take the selected language with "Next", as a user does
        View choose = activity.findViewById(R.id.toolbar_select_text);
        // The view is null when the shown layout lacks it. It is not shown on a later start, when
        // the language was chosen before.
        if (choose != null && choose.isShown()) {
            System.out.println("first start: the language list; tapping \"Next\"");
            // The tap finishes this activity and starts another, so follow it again.
            choose.performClick();
            activity = follow(activity);
        }
        cls = activity.getClass();

        System.out.println("shown activity: " + cls.getName() + " title=\"" + activity.getTitle() + "\"");
        System.out.print(Screens.dump(activity.getWindow().getDecorView()));
        // The path is relative to the working directory, and save needs GraphicsMode NATIVE.
        System.out.println("screenshot: " + Screens.save(activity, "launch.png").getAbsolutePath());
    }

    /** The activity shown after activity, which may open another one and finish (the splash does). */
    private static Activity follow(Activity activity) throws Exception {
        // Posted work runs first, so an activity started from a posted task is seen below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An activity that started another but stays open is the one shown.
        if (next == null || !activity.isFinishing()) {
            return activity;
        }
        System.out.println(activity.getClass().getName() + " opened " + next.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // This recurses until an activity does not finish. Activities that each finish and open
        // the next without end would never return.
        return follow(Robolectric.buildActivity(cls, next).setup().get());
    }
}
