// Plain stand-in for the Google Analytics SDK, not the real library: only what the app calls.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            return new HashMap<String, String>();
        }
    }
}
