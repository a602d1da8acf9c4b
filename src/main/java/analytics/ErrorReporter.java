package analytics;

import com.google.android.gms.analytics.Tracker;

import java.util.Map;

/**
 * Sends error reports to the app's analytics tracker.
 */
public class ErrorReporter {
    private final Tracker tracker;

    public ErrorReporter(Tracker tracker) {
        this.tracker = tracker;
    }

    public void send(Map<String, String> report) {
        tracker.send(report);
    }
}
