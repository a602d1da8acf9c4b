package analytics;

import android.os.Bundle;

/**
 * Passes analytics events and user properties from an origin on to the measurement SDK.
 */
public interface AnalyticsConnector {
    void logEvent(String origin, String name, Bundle extras);

    void setUserProperty(String origin, String name, Object value);
}
