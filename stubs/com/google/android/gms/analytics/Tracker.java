// Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics, not served): it keeps
// every hit sent, in order, instead of posting it, so tests can read what the app reported.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

    Tracker() {
    }

    public synchronized void send(Map<String, String> params) {
        sent.add(new HashMap<String, String>(params));
    }

    /** The hits sent so far (not part of the real API). */
    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(sent));
    }
}
