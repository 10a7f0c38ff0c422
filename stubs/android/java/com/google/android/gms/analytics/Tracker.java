// Plain stand-in for the Google Analytics SDK, not the real library: records and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
