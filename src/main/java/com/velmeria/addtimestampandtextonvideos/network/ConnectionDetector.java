/*
 * Reports connectivity by asking the system ConnectivityManager for the active network, and keeps
 * no state of its own.
 */
package com.velmeria.addtimestampandtextonvideos.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionDetector {

    public ConnectionDetector() {
    }

    public boolean check_internet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network the call gives null, so that case returns false instead of
        // throwing.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
