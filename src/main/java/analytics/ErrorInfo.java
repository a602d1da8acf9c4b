/*
 * Wraps one StandardExceptionParser, built from the context and extra package names, and returns
 * its description of a throwable thrown on the named thread.
 */
package analytics;

import android.content.Context;

import com.google.android.gms.analytics.StandardExceptionParser;

import java.util.Collection;

/**
 * Describes an exception for an error report.
 */
public class ErrorInfo {
    private final StandardExceptionParser parser;

    public ErrorInfo(Context context, Collection<String> additionalPackages) {
        parser = new StandardExceptionParser(context, additionalPackages);
    }

    public String getDescription(String threadName, Throwable t) {
        return parser.getDescription(threadName, t);
    }
}
