// Stand-in for Google Mobile Ads' AdRequest (play-services-ads): carries nothing, no ad is ever requested.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The error code the stand-ins report: no ad to show (the library's "no fill", 3). */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
