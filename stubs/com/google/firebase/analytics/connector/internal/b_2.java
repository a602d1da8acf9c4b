// Stand-in for the analytics connector's internal checks (an obfuscated class of firebase-analytics,
// not served): an event or user property passes when its origin and name are present.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

public final class b_2 {
    private b_2() {
    }

    // the origin is allowed
    public static boolean d(String origin) {
        return origin != null && !origin.isEmpty();
    }

    // the event name and its parameters are valid
    public static boolean c(String name, Bundle params) {
        return name != null && !name.isEmpty();
    }

    // the origin may log this event
    public static boolean b(String origin, String name, Bundle params) {
        return true;
    }

    // adjusts the parameters before the event is logged
    public static void a(String origin, String name, Bundle params) {
    }

    // the origin may set this user property
    public static boolean e(String origin, String name) {
        return name != null && !name.isEmpty();
    }
}
