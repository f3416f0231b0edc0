// Stand-in for Google Analytics' HitBuilders (play-services-analytics): the hits they build are empty, as the
// stand-in Tracker records nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            return new HashMap<>();
        }
    }

    public static class EventBuilder {

        public EventBuilder setCategory(String category) {
            return this;
        }

        public EventBuilder setAction(String action) {
            return this;
        }

        public EventBuilder setLabel(String label) {
            return this;
        }

        /**
         * This map is empty; the library's holds the fields that were set.
         */
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
