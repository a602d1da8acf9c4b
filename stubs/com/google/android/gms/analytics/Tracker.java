// Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics, not served): it keeps
// every hit sent, in order, instead of posting it.
package com.google.android.gms.analytics;

import java.util.ArrayList;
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
}
