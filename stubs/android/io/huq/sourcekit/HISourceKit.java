// Stand-in for Huq SourceKit (io.huq.sourcekit), a location-data SDK: records nothing and sends nothing.
package io.huq.sourcekit;

import android.content.Context;

public class HISourceKit {

    private static HISourceKit sInstance;

    private HISourceKit() {
    }

    public static synchronized HISourceKit getInstance() {
        if (sInstance == null) {
            sInstance = new HISourceKit();
        }
        return sInstance;
    }

    public void recordWithAPIKey(String apiKey, Context context) {
    }
}
