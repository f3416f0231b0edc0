// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads): loads no ad; each load tells the listener,
// on the main thread after the caller's turn as the library does, that it failed, so the no-ad path runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * This is always false, unlike the library after a successful load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
