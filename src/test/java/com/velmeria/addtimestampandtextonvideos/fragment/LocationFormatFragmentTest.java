/*
 * Tests the location format screen, reached from home through the location row, its on switch and
 * the format row, with fine location granted and a GPS fix at 23.0225, 72.5714.
 * GivenAddressGeocoder stands in for the geocoder: each test sets its static address list, and
 * AsyncTask work runs inline, so a lookup has finished when the tap returns. The tests cover city
 * and country text, a lat/long format kept when the screen is reopened, an address with no area,
 * the trip to the GPS settings and back, and the custom text watcher after a resume.
 */
package com.velmeria.addtimestampandtextonvideos.fragment;

import static com.velmeria.addtimestampandtextonvideos.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import androidx.test.platform.app.InstrumentationRegistry;
import com.velmeria.addtimestampandtextonvideos.R;
import com.velmeria.addtimestampandtextonvideos.nativehandle.F;
import com.velmeria.addtimestampandtextonvideos.nativehandle.L;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LocationFormatFragmentTest {

    /**
     * Shadow of the application's LocationManager, kept so a test can turn the GPS provider off or
     * on after setup.
     */
    private ShadowLocationManager locations;

    @Before
    public void openFormatWithAFix() {
        // The permission, the enabled provider and the last known fix are all set before home()
        // builds the activity, so the screens find them from their first start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.0225);
        fix.setLongitude(72.5714);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        home();
        tap(R.id.relativelayout_location);
        tap(R.id.switch_on_off);
        tap(R.id.rel_lay_format);
        assertTrue(shown() instanceof LocationFormatFragment);
    }

    @Test
    public void cityAndCountryOfTheFixAreAskedToBeSavedOnBackAndStamped() {
        Address address = new Address(Locale.ENGLISH);
        address.setLocality("Ahmedabad");
        address.setAdminArea("Gujarat");
        address.setCountryName("India");
        geocoderAnswers(address);

        tap(R.id.linearlayout_city);
        tap(R.id.linearlayout_country);
        // City then country gives "Ahmedabad, India.": the parts in tap order, joined by a comma
        // and a space and ended with a full stop. The admin area set on the address is not used,
        // since its row is never tapped. L.K() must equal the fix's latitude as text.
        assertEquals("Ahmedabad, India.", shownText(R.id.edittext_location_header_value));
        assertEquals("23.0225", L.K());
        // Back with a changed format shows an AlertDialog. Its positive button saves and returns
        // to LocationFragment, and F.G() then holds the same text.
        back();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shown() instanceof LocationFragment);
        assertEquals("Ahmedabad, India.", shownText(R.id.textview_format_value));
        assertEquals("Ahmedabad, India.", F.G());
    }

    @Test
    public void aSavedLatLongFormatShowsAgainAndSavingAgainKeepsIt() {
        // The fix in degrees, minutes and seconds: 0.0225 × 60 = 1.35 minutes and 0.35 × 60 = 21.0
        // seconds give 23°01'21.0"N; 0.5714 × 60 = 34.284 minutes and 0.284 × 60 = 17.04 seconds
        // give 72°34'17.0"E.
        String degrees = "23\u00b001'21.0\"N 72\u00b034'17.0\"E";
        tap(R.id.edittext_lat_long_location_2);
        assertEquals(degrees, shownText(R.id.edittext_lat_long_location_2));
        tap(R.id.toolbar_select);
        assertEquals(degrees, shownText(R.id.textview_format_value));

        // Reopened, the format screen must show the saved lat/long format again, and saving it
        // unchanged must store the same text.
        tap(R.id.rel_lay_format);
        assertEquals(degrees, shownText(R.id.edittext_lat_long_location_2));
        tap(R.id.toolbar_select);
        assertEquals(degrees, F.G());
    }

    @Test
    public void anAddressWithoutItsAreaGivesTheCityAloneNotNull() {
        // Only the locality is set, so the address has no sub-locality. The header must read the
        // city alone, with no null text added for the missing area.
        Address address = new Address(Locale.ENGLISH);
        address.setLocality("Ahmedabad");
        geocoderAnswers(address);

        tap(R.id.linearlayout_city);
        tap(R.id.linearlayout_area);
        assertEquals("Ahmedabad", shownText(R.id.edittext_location_header_value));
    }

    @Test
    public void anAreaTappedWithGpsOffIsLookedUpBackFromTheLocationSettingsAndSaved() {
        Address address = new Address(Locale.ENGLISH);
        address.setSubLocality("Navrangpura");
        geocoderAnswers(address);
        // GPS is turned off after setup, so the area tap shows a dialog whose positive button
        // leads to the location settings.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        tap(R.id.linearlayout_area);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // the settings screen covers the app, GPS is turned on there, and it answers with no result
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(activity);
        host.callActivityOnStop(activity);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        host.callActivityOnRestart(activity);
        host.callActivityOnStart(activity);
        shadowOf(activity).receiveResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Activity.RESULT_CANCELED, null);
        host.callActivityOnResume(activity);
        idle();

        assertEquals("Navrangpura", shownText(R.id.edittext_location_header_value));
        tap(R.id.toolbar_select);
        assertEquals("Navrangpura", F.G());
    }

    @Test
    public void aResumeLeavesOneWatcherOnTheCustomText() {
        tap(R.id.imageview_custom);
        // The field gets its text before the pause and resume, so a watcher added a second time on
        // resume would act on the later change twice.
        EditText custom = shown().getView().findViewById(R.id.edittext_custom_location);
        custom.setText("Home");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        // emptied, the field turns to lat/long format 1, which with GPS off asks for the settings once
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Exactly one new dialog must appear; two would mean the resume left a second watcher on
        // the field.
        custom.setText("");
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    /** The geocoder answers with this address, and the lookup runs at once. */
    private static void geocoderAnswers(Address address) {
        GivenAddressGeocoder.addresses = Collections.singletonList(address);
        // With Runnable::run as executor, AsyncTask work runs on the calling thread, so the lookup
        // has finished when the tap returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The Geocoder of every test (robolectric.properties): ShadowGeocoder keeps its answer per instance, out of a test's reach. */
    @Implements(Geocoder.class)
    public static class GivenAddressGeocoder {
        /**
         * Starts empty, so a lookup in a test that never calls geocoderAnswers finds no address.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }
}
