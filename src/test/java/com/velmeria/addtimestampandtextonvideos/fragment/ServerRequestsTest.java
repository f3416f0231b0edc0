/*
 * Robolectric tests that run the app's screens against ApiServer, reached through the JVM's HTTP
 * proxy properties. Each test builds the drawer activity with home(), taps through screens, and
 * uses await() to wait for answers. await() alternates main-looper runs with short real sleeps
 * until the server's records or the views show the expected state. Failure paths are forced by
 * pointing the proxy port at 1 mid-test. The cut-off font test routes a single host through its
 * own ProxySelector to a socket that breaks off its reply. startServer and stopServer bracket each
 * test: activities in started are destroyed before the server stops, and the proxy properties are
 * put back as they were.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.activity.VelmeRiaActivity;
import com.velmeria.addtimestampandtextonvideos.nativehandle.A;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import com.velmeria.addtimestampandtextonvideos.nativehandle.P;
import com.velmeria.addtimestampandtextonvideos.utilitis.AK;
import com.velmeria.addtimestampandtextonvideos.utilitis.HelperClass;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import server.ApiServer;

/**
 * The requests to the server, through the app's screens: the server stand-in (stubs/server) runs
 * in-process and the JVM's proxy setting points the app's requests at it, as a run does.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

    /**
     * Created anew for each test and stopped in stopServer; its port is the one the proxy property
     * points at.
     */
    private ApiServer server;
    /**
     * Proxy properties as they were before the test, so stopServer can put them back; null means
     * the property was not set.
     */
    private String proxyHost, proxyPort;
    /**
     * Every activity controller home() built, so teardown can pause, stop and destroy each one
     * before the server goes away.
     */
    private final List<ActivityController<VelmeRiaActivity>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed and the port actually used is read back through server.port() just
        // below.
        server = new ApiServer(0, Paths.get("stubs", "server"), null);
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
        // Every plain HTTP request the app makes goes through the loopback proxy, which is the
        // in-process server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // Destroying the activities first lets their screens come down before the server they may
        // still be calling is stopped.
        for (ActivityController<VelmeRiaActivity> c : started) {
            c.pause().stop().destroy();
        }
        server.stop();
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
    }

    private static void restore(String key, String value) {
        // System.setProperty throws on a null value, so a property that was absent before the test
        // is cleared instead.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** The drawer activity with home, as a start after the language was chosen. */
    private VelmeRiaActivity home() {
        // A.V and L.A are called before the activity is built, since its setup reads the state
        // they leave.
        A.V(RuntimeEnvironment.getApplication());
        L.A();
        // setup() takes the activity through create, start and resume, so its home screen is laid
        // out on return.
        ActivityController<VelmeRiaActivity> c = Robolectric.buildActivity(VelmeRiaActivity.class).setup();
        // Recorded before anything can fail, so teardown still destroys this activity.
        started.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Runs the main looper (where Retrofit and the downloads answer) until done, for 30 s at most. */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, because the network answers come from real background
        // threads, not the paused looper clock.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Advancing the looper by 20 ms delivers callbacks the background threads have posted
            // so far before done is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            // Fails the test with the given label once 30 s of real time pass without done turning
            // true.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // The real sleep gives the server and the app's background threads time to produce the
            // next answer.
            Thread.sleep(20);
        }
    }

    private static void tap(VelmeRiaActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Running the looper right after the click lets the resulting fragment change or dialog
        // appear before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void faqListShowsAnAnswerOpensAndItsFeedbackReachesTheServer() throws Exception {
        VelmeRiaActivity activity = home();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer opens and closes without animation, so the menu action is taken at once and
        // nothing waits on a transition.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_help_support, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity, R.id.relativelayout_faq);

        RecyclerView list = activity.findViewById(R.id.recycler_view_single_item);
        // More than one child is needed so that getChildAt(1) below exists.
        await("the FAQ rows", () -> list.getChildCount() > 1);
        String question = ((TextView) list.getChildAt(1).findViewById(R.id.textview_faq_question)).getText().toString();
        assertEquals("Where do my stamped videos go?", question);
        // Tapping the row is expected to open the detail screen holding the same question and its
        // answer.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                instanceof FrequentAnswerQuestionDetailFragment);
        assertEquals(question, ((TextView) activity.findViewById(R.id.textview_faq_question)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.textview_faq_answer)).getText().toString().contains("DCIM"));

        // the second question of faq.txt has id 2
        tap(activity, R.id.button_yes);
        // Waiting also for the progress view to go away keeps the "No" tap from landing while the
        // "Yes" request is still running.
        await("the yes", () -> server.feedbackCount("2", "Yes") == 1
                && activity.findViewById(R.id.linearlayout_progress).getVisibility() == View.GONE);
        tap(activity, R.id.button_no);
        // Both answers count separately on the server, one each for question 2.
        await("the no", () -> server.feedbackCount("2", "No") == 1);
    }

    @Test
    public void faqScreensTakeAFailedAnswer() throws Exception {
        VelmeRiaActivity activity = home();
        // Opens the FAQ list straight into the frame container, skipping the drawer path the
        // previous test already covers.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, new FrequentAnswerQuestionFragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view_single_item);
        await("the FAQ rows", () -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the server is gone; the answer is left before its failure arrives
        System.setProperty("http.proxyPort", "1");
        View progress = activity.findViewById(R.id.linearlayout_progress);
        // The feedback request goes out and the screen is left at once, so its failure is
        // delivered after the detail view is gone.
        activity.findViewById(R.id.button_yes).performClick();
        activity.findViewById(R.id.toolbar_back).performClick();
        // Passing means the progress view ends up hidden even though the request failed after the
        // screen changed.
        await("the failed feedback", () -> progress.getVisibility() == View.GONE);

        // back on the list, a failed refresh leaves no row to tap
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Pausing and resuming the first activity is what the test relies on to make the list ask
        // the server for its rows again.
        started.get(0).pause().resume();
        RecyclerView again = activity.findViewById(R.id.recycler_view_single_item);
        await("the FAQ rows", () -> again.getChildCount() > 1);
        // With the proxy on port 1 again, the next refresh fails and the same list must end up
        // with no rows.
        System.setProperty("http.proxyPort", "1");
        started.get(0).pause().resume();
        await("the failed refresh", () -> again.getChildCount() == 0);
    }

    @Test
    public void profileSaveReachesTheServerAndKeepsTheName() throws Exception {
        VelmeRiaActivity activity = home();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, ProfileFragment.newInstance("Ann", "ann@example.com"))
                .addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the screen alone already sends the name and e-mail given to newInstance.
        await("the profile sent on opening", () -> server.profile("ann@example.com") != null);
        assertArrayEquals(new String[]{"Ann", "ann@example.com"}, server.profile("ann@example.com"));

        // Toolbar select is tapped before the name field is filled in and before the save button
        // is used.
        tap(activity, R.id.toolbar_select);
        ((EditText) activity.findViewById(R.id.edit_username)).setText("Ann Lee");
        tap(activity, R.id.button_save);
        // the server's "Success" makes the screen keep the new name and show the server's message
        await("the saved name", () -> "Ann Lee".equals(P.G()));
        // The snackbar text view exists only once a snackbar is shown, so its presence marks the
        // server's answer as handled.
        await("the message", () -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals("Your profile is saved.", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        assertArrayEquals(new String[]{"Ann Lee", "ann@example.com"}, server.profile("ann@example.com"));
        // the name and e-mail sent stay out of the device log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("example.com"));
        }

        // the server is gone; the screen is left before the save's failure arrives
        System.setProperty("http.proxyPort", "1");
        tap(activity, R.id.toolbar_select);
        // The save request goes out and the screen is left before its failure can arrive.
        activity.findViewById(R.id.button_save).performClick();
        activity.onBackPressed();
        // A fixed 3 s of looper runs and sleeps instead of await, since there is no state to wait
        // for; it only gives the failure time to be delivered.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // After the late failure, home must still be the shown fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
    }

    @Test
    public void signatureFontListDownloadsItsFontsAndShowsThem() throws Exception {
        VelmeRiaActivity activity = home();
        tap(activity, R.id.relativelayout_signature);
        tap(activity, R.id.switch_on_off);
        tap(activity, R.id.rel_lay_font_style);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                instanceof SingleItemListFragment);

        AK preferences = new AK(activity);
        // The stored flag is the signal that every signature font finished downloading.
        await("the downloads", () -> preferences.getBoolean(HelperClass.IS_ALL_SIGNATURE_FONT_DOWNLOADED, false));
        // Each listed font must exist under files/font with at least one byte.
        for (String name : HelperClass.signatureFontListItem) {
            File font = new File(new File(activity.getFilesDir(), "font"), name);
            assertTrue(name, font.length() > 0);
        }
        // the font being fetched is noted in the app's preference file, not in one named "null"
        assertTrue(activity.getSharedPreferences("null", Context.MODE_PRIVATE).getAll().isEmpty());
        // a row whose font loaded shows its text in the normal colour, not the greyed one
        RecyclerView list = activity.findViewById(R.id.recycler_view_single_item);
        int normal = activity.getResources().getColor(R.color.colorBlackSubheading);
        // Waits until the first row's text is drawn in the normal colour, which the test takes as
        // its font having loaded.
        await("rows in their fonts", () -> list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(R.id.tv_recycler_view_list_header)).getCurrentTextColor() == normal);

        // opened again, the list finds its fonts downloaded and shows no download
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(activity, R.id.toolbar_back);
        tap(activity, R.id.rel_lay_font_style);
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aFontCutOffMidwayIsNotKept() throws Exception {
        // the font host's answer breaks off after the first bytes of the font
        ServerSocket fontHost = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String[] asked = new String[1];
        Thread answer = new Thread(() -> {
            try (Socket s = fontHost.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                // Through an HTTP proxy the request line carries the full URL, so the regex keeps
                // only the part after /api/fonts/ as the requested font name.
                asked[0] = request.readLine().replaceFirst("^GET http://fonts.example/api/fonts/(\\S+) .*", "$1");
                // Reads header lines up to the blank line that ends the request, so the answer is
                // sent only after the whole request is read.
                while (!request.readLine().isEmpty()) {
                }
                // One 4-byte chunk is sent with no closing zero-size chunk; the socket then
                // closes, so the body ends early.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nfont\r\n".getBytes(StandardCharsets.US_ASCII));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        answer.start();
        // The previous default is kept both as the fallback for other hosts and to put back in
        // finally.
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only fonts.example goes to the local socket as an HTTP proxy; any other URI is
                // answered by the previous selector.
                return uri.getHost().equals("fonts.example")
                        ? List.of(new Proxy(Proxy.Type.HTTP, fontHost.getLocalSocketAddress())) : proxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            VelmeRiaActivity activity = home();
            tap(activity, R.id.relativelayout_signature);
            tap(activity, R.id.switch_on_off);
            tap(activity, R.id.rel_lay_font_style);
            // Done once the answering thread has ended and the latest dialog is a progress dialog
            // that is no longer showing.
            await("the cut-off download", () -> !answer.isAlive() && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                    && !ShadowDialog.getLatestDialog().isShowing());
            // The partly received font must not be left in files/font under the name that was
            // asked for.
            assertFalse(new File(new File(activity.getFilesDir(), "font"), asked[0]).exists());
        } finally {
            // Restored in finally so a failed assertion does not leave the routing in place for
            // later tests.
            ProxySelector.setDefault(proxies);
            fontHost.close();
        }
    }

    @Test
    public void homeShowsTheCountOfTheOtherUsers() throws Exception {
        // Each device id is set before its activity is built, so the server sees two different
        // devices.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        VelmeRiaActivity first = home();
        TextView count = first.findViewById(R.id.textview_other_user_count);
        await("the count", () -> count.getVisibility() == View.VISIBLE);
        // The first device finds no other users.
        assertEquals(first.getString(R.string.other_user_count, "0"), count.getText().toString());

        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-b");
        VelmeRiaActivity second = home();
        TextView again = second.findViewById(R.id.textview_other_user_count);
        await("the count", () -> again.getVisibility() == View.VISIBLE);
        // The second device counts the first one, so the count is 1.
        assertEquals(second.getString(R.string.other_user_count, "1"), again.getText().toString());
    }
}
