/*
 * Checks the nativehandle getters and setters, which sit beside the shared library loaded in the
 * static block, against the "stamp_settings" preferences file. Each test first hands A.V the
 * current Application. The tests show that values written through one class come back through
 * another. They also show that an empty file yields defaults inside the ranges of the app's font
 * lists and pickers, and that values edited straight into the file are what the getters then
 * return.
 */
package com.velmeria.addtimestampandtextonvideos.nativehandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Color;
import com.velmeria.addtimestampandtextonvideos.utilitis.HelperClass;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeSettingsTest {

    static {
        // System.loadLibrary looks the name up on java.library.path and throws
        // UnsatisfiedLinkError if no matching library is found, which fails the whole class before
        // any test runs.
        System.loadLibrary("Native");
    }

    private Application app;

    @Before
    public void start() {
        // As at every app start: the new Application's context replaces the last test's one.
        app = RuntimeEnvironment.getApplication();
        A.V(app);
    }

    private SharedPreferences file() {
        // The same file read straight through SharedPreferences, to compare with what the
        // nativehandle calls report.
        return app.getSharedPreferences("stamp_settings", Context.MODE_PRIVATE);
    }

    @Test
    public void gettersReadWhatTheCrossingSettersWrote() {
        S.I(3);
        assertEquals(3, A.I());
        L.T(true);
        assertTrue(T.L());
        D.T(false);
        assertFalse(T.D());
        C.H(24);
        K.V(7);
        assertEquals(24, D.H());
        assertEquals(7, L.V());
        // K.V(7) shows up through L.V while L.H still gives 0, so the two values are stored apart.
        assertEquals(0, L.H());
        D.S0(0xFF123456);
        C.Z(0x80FF0000);
        assertEquals(0xFF123456, D.C0());
        assertEquals(0x80FF0000, C.A());
        assertEquals("each stamp has its own colour", Color.WHITE, G.A());
        F.Z(5);
        F.S(7);
        assertEquals(5, F.A());
        assertEquals(7, F.F());
        L.J("51.5");
        F.L("Harbour Street");
        assertEquals("51.5", L.K());
        assertEquals("0", L.M());
        assertEquals("Harbour Street", F.G());
    }

    @Test
    public void defaultsKeepEveryCallerInRange() {
        // Robolectric gives each test a new application with empty data, so these are the values
        // for a file with nothing in it yet.
        assertEquals("0", L.K());
        assertEquals("0", L.M());
        for (String s : new String[]{F.G(), F.H(), S.M(), I.Q(), O.P()}) {
            assertEquals("", s);
        }
        assertFalse("no purchase, no premium", L.B());
        assertTrue("free users see ads", F.O());
        for (int corner : new int[]{D.P(), K.P(), Q.P()}) {
            assertTrue(corner >= 0 && corner <= 3);
        }
        assertTrue(V.P() >= 0 && V.P() <= 7);
        for (int size : new int[]{T.A(), L.S(), U.S()}) {
            assertTrue(size >= 0 && size < 6);
        }
        // The defaults are checked against the lengths of HelperClass's font lists: a default of
        // 5, for example, needs at least six entries.
        assertTrue(F.A() < HelperClass.dateTimeFontListItem.length);
        assertTrue(F.F() < HelperClass.dateTimeFontListItem.length);
        assertTrue(X.S() < HelperClass.signatureFontListItem.length);
        int[] recent = {D.C0(), D.C1(), D.C2(), D.C3(), D.C4(), L.C0(), L.C1(), L.C2(), L.C3(), L.C4(),
                S.C0(), S.C1(), S.C2(), S.C3(), S.C4()};
        for (int colour : recent) {
            // Integer.toHexString drops leading zeros, so length 8 means the top hex digit is
            // non-zero: 0xFF000000 gives "ff000000", but 0x00FFFFFF gives "ffffff".
            assertEquals("opaque: eight hex digits", 8, Integer.toHexString(colour).length());
        }
        assertEquals("the selected recent colour is the stamp colour", D.C0(), C.A());
        assertEquals(20, D.CP());
        assertEquals(100, D.CA());
        assertEquals(100, Y.P());
    }

    @Test
    public void settingsLiveInTheAppsPreferencesFile() throws Exception {
        Q.S(3);
        W.T(true);
        F.V("Anna\nTravels");
        // The defaults -1 and false differ from the expected values, so these pass only if the
        // keys are really in the file.
        assertEquals(3, file().getInt("sig_corner", -1));
        assertTrue(file().getBoolean("wm_on", false));
        String onDisk = new String(Files.readAllBytes(
                new File(app.getDataDir(), "shared_prefs/stamp_settings.xml").toPath()), "UTF-8");
        assertTrue("written through to the file", onDisk.contains("name=\"sig_corner\" value=\"3\""));

        // The next start reads what an earlier run left in the file, through any context.
        file().edit().putInt("language", 7).putString("loc_text", "Old Town").commit();
        // A.V gets a new context object here; the expected values come from the direct edit above,
        // while F.H still reports the text written earlier in this test.
        A.V(new ContextWrapper(app));
        assertEquals(7, A.I());
        assertEquals("Old Town", F.G());
        assertEquals("Anna\nTravels", F.H());

        // Nothing is kept in C memory: a cleared file gives the defaults again.
        file().edit().clear().commit();
        // After clear, the expected 0 and false are the same defaults a new file gives.
        assertEquals(0, Q.P());
        assertFalse(T.W());
    }
}
