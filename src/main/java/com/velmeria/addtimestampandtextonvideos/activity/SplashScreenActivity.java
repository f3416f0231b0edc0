package com.velmeria.addtimestampandtextonvideos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher, also started when the user opens a push notification: it opens the drawer activity
 * and finishes, so Back from there leaves the app.
 */
public class SplashScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras of the starting intent, such as a notification's, are not passed on.
        startActivity(new Intent(this, VelmeRiaActivity.class));
        finish();
    }
}
