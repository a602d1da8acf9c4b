/*
 * Keeps one process-wide connector that forwards analytics events and user properties to an
 * AppMeasurementSdk. getInstance builds it lazily under a class lock. For the default FirebaseApp,
 * it seeds the SDK with the app's data-collection default and subscribes to later changes of that
 * default. logEvent and setUserProperty pass the caller's input through a chain of static checks.
 * They reach the delegate only when every check returns true, and otherwise return without
 * signalling.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The default implementation of {@link AnalyticsConnector}.
 */
public class AnalyticsConnectorImpl implements AnalyticsConnector {
    /**
     * Written once under the class lock and read without it; volatile lets threads on the unlocked
     * fast path in getInstance see a fully built object.
     */
    private static volatile AnalyticsConnector instance;

    final AppMeasurementSdk delegate;

    final Map cache;

    AnalyticsConnectorImpl(AppMeasurementSdk delegate) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
        cache = new ConcurrentHashMap();
    }

    /**
     * Gets an instance of this class.
     *
     * @param firebaseApp    {@link FirebaseApp} object.
     * @param context        Context object to use.
     * @param subscriber     subscriber for data collection changes.
     *
     * @return instance of {@link AnalyticsConnector}
     *
     */
    public static AnalyticsConnector getInstance(
            FirebaseApp firebaseApp,
            Context context,
            Subscriber subscriber) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());

        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.isDefaultApp()) {
                        subscriber.subscribe(
                                DataCollectionDefaultChange.class, Runnable::run, event -> {
                                    boolean enabled = event.getPayload().enabled;
                                    // The subscription is registered before instance is assigned;
                                    // taking the class lock makes an early event wait until
                                    // getInstance leaves its locked block, so instance is set by
                                    // then.
                                    synchronized (AnalyticsConnectorImpl.class) {
                                        ((AnalyticsConnectorImpl) Preconditions.checkNotNull(instance))
                                                .delegate.setDataCollectionEnabled(enabled);
                                    }
                                });

                        // Gives the SDK the app's current default at creation; later changes
                        // arrive only through the subscription above.
                        bundle.putBoolean(
                                "dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsConnectorImpl(AppMeasurementSdk.getInstance(
                            context,
                            null,
                            null,
                            null,
                            bundle));
                }
            }
        }
        return instance;
    }

    @Override
    public void logEvent(
            String origin, String name, Bundle extras) {
        // A null extras becomes an empty Bundle so the checks below and the delegate always get a
        // non-null bundle.
        if (extras == null)  extras = new Bundle();

        // Each check below ends the call silently on false, so an event reaches the delegate only
        // if all three pass.
        if (!com.google.firebase.analytics.connector.internal.b_2.d(origin)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.b_2.c(name, extras)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.b_2.b(origin, name, extras)) {
            return;
        }
        com.google.firebase.analytics.connector.internal.b_2.a(origin, name, extras);
        delegate.logEvent(origin, name, extras);
    }

    @Override
    public void setUserProperty(
            String origin, String name, Object value) {
        if (!com.google.firebase.analytics.connector.internal.b_2.d(origin)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.b_2.e(origin, name)) {
            return;
        }
        delegate.setUserProperty(origin, name, value);
    }
}
