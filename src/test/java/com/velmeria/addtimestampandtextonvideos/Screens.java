package com.velmeria.addtimestampandtextonvideos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: the drawer activity's start and taps, a screenshot of an activity's decor view, and a text dump of what is shown. */
public final class Screens {
    private Screens() {}

    /** The activity that home() opened last: tap, back, pick, text, shownText and shown() act on it. */
    public static VelmeRiaActivity activity;

    /** The drawer activity as a later start opens it: the language was chosen before. */
    public static VelmeRiaActivity home() {
        // Both run before the activity is built, so setup() opens the later-start screen rather
        // than the language list.
        A.V(RuntimeEnvironment.getApplication());
        L.A();
        // The field is static and keeps the last built activity until home() is called again.
        activity = Robolectric.buildActivity(VelmeRiaActivity.class).setup().get();
        // Fragment transactions and tasks posted during setup run only here.
        idle();
        return activity;
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with this id, then idles. */
    public static void tap(int id) {
        // This throws NullPointerException when the current layout has no view with this id.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Presses back, then idles. */
    public static void back() {
        activity.onBackPressed();
        idle();
    }

    /** Picks a drawer item; the drawer's closing, animated by the app, is ended here. */
    public static void pick(int item) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, so the menu action acts on an open drawer.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Closing without animation ends the app's animated close at once, so the next pick starts
        // from a closed drawer.
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
    }

    /** The text of the activity's TextView with this id. */
    public static String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in the shown screen's view. */
    public static String shownText(int id) {
        // This throws NullPointerException if no fragment is shown or it has no view yet.
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    /** The screen shown: the fragment in frame_container. */
    public static Fragment shown() {
        return shown(activity);
    }

    /** The fragment in that activity's frame_container. */
    public static Fragment shown(FragmentActivity activity) {
        // The result is null when the container holds no fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Draws the decor view into a bitmap and writes it as PNG to target/<name>. Needs GraphicsMode NATIVE. */
    static File save(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // This throws IllegalArgumentException if the decor has zero width or height, i.e. was
        // never laid out. ARGB_8888 takes 4 bytes a pixel, so 320x480 is 614,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream fails if target does not
        // exist; Maven creates it.
        File out = new File("target", name);
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    /** Visible views, one a line, indented by depth: class, id, text, bounds. */
    static String dump(View view) {
        StringBuilder sb = new StringBuilder();
        dump(view, 0, sb);
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        // A hidden or gone view is left out with its whole subtree, visible children included.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids absent from the resources, such as generated ones, throw NotFoundException
                // and are printed as hex.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        // Empty text is left out rather than printed as "".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        int[] loc = new int[2];
        // The position is in the window, not the parent, so lines at different depths compare
        // directly.
        v.getLocationInWindow(loc);
        sb.append(" [").append(loc[0]).append(',').append(loc[1]).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Each level adds two spaces of indent.
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }

    /** The host's MediaStore for a test: answers queries only (register it for the "media" authority). */
    public abstract static class MediaStoreRows extends ContentProvider {
        /**
         * Returning true marks the provider as loaded. query is left to the subclass, and the
         * other operations change nothing.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert stores nothing and returns null; delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
