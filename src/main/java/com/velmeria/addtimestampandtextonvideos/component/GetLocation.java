/*
 * Returns the device's last known location without asking for a new fix. It checks that the GPS or
 * network provider is enabled and that fine or coarse location permission is granted. It then asks
 * the network provider first and tries GPS only when that gives null. The result is null when both
 * providers are off, neither permission is held, no provider has a stored fix, or an exception is
 * thrown.
 */
package com.velmeria.addtimestampandtextonvideos.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

public class GetLocation {

    /**
     * Used both to reach LocationManager and for the permission checks.
     */
    private Activity activity;

    public GetLocation(Activity activity) {
        this.activity = activity;
    }

    public Location getLocation() {
        Location location = null;
        try {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Both providers off: location stays null.
            if (!isGPSEnabled && !isNetworkEnabled) {
            } else {
                // Either permission is enough; this branch is taken, returning null, only when
                // both are missing.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // No location permission: no location is returned
                } else {
                    // The network provider's stored fix is preferred; GPS is asked only if this
                    // gives nothing.
                    if (isNetworkEnabled) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                        }
                    }
                    if (isGPSEnabled) {
                        if (location == null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                double latitude = location.getLatitude();
                                double longitude = location.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception is printed and swallowed; the caller gets whatever location held at
            // that point, possibly null.
            e.printStackTrace();
        }
        return location;
    }
}
