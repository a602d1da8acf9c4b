package garmevo.infogeonlib.Util;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.HashMap;

import analytics.ErrorReporter;

/**
 * The app's Application: screens cast getApplication() to it for the error reporter of a tracker.
 */
public class GoogleAnalyticsApplication extends Application {

    /** The trackers the app reports to. */
    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, ErrorReporter> trackers = new HashMap<TrackerName, ErrorReporter>();

    /** The reporter of the given tracker, made on first use. */
    public synchronized ErrorReporter getTracker(TrackerName trackerName) {
        ErrorReporter reporter = trackers.get(trackerName);
        if (reporter == null) {
            reporter = new ErrorReporter(GoogleAnalytics.getInstance(this).newTracker(trackerName.name()));
            trackers.put(trackerName, reporter);
        }
        return reporter;
    }
}
