/*
 * Wraps the Google Analytics exception hit builder: each setter forwards to it and returns this
 * for chaining, and build returns the field map that ErrorReporter.send takes.
 */
package analytics;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;

/**
 * Builds one error report for {@link ErrorReporter#send}.
 */
public class ErrorReportBuilder {
    private final HitBuilders.ExceptionBuilder builder = new HitBuilders.ExceptionBuilder();

    public ErrorReportBuilder setDescription(String description) {
        builder.setDescription(description);
        return this;
    }

    public ErrorReportBuilder setFatal(boolean fatal) {
        builder.setFatal(fatal);
        return this;
    }

    public Map<String, String> build() {
        return builder.build();
    }
}
