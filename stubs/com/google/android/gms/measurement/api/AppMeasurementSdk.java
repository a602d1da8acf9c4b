// Stand-in for com.google.android.gms.measurement.api.AppMeasurementSdk (play-services-measurement-sdk-api,
// not served): only the members the app calls. It keeps what is logged instead of sending it.
package com.google.android.gms.measurement.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMeasurementSdk {
    private static AppMeasurementSdk instance;

    private boolean dataCollectionEnabled = true;
    private final List<String> events = new ArrayList<String>();
    private final Map<String, Object> userProperties = new HashMap<String, Object>();

    public static synchronized AppMeasurementSdk getInstance(Context context, String origin, String appId,
                                                             String appInstanceId, Bundle bundle) {
        if (instance == null) {
            instance = new AppMeasurementSdk();
            if (bundle != null) {
                instance.dataCollectionEnabled = bundle.getBoolean("dataCollectionDefaultEnabled", true);
            }
        }
        return instance;
    }

    public synchronized void setDataCollectionEnabled(boolean enabled) {
        dataCollectionEnabled = enabled;
    }

    /**
     * The params bundle is dropped and only "origin:name" is kept, whereas the real SDK logs the
     * event together with its parameters.
     */
    public synchronized void logEvent(String origin, String name, Bundle params) {
        if (dataCollectionEnabled) {
            events.add(origin + ":" + name);
        }
    }

    public synchronized void setUserProperty(String origin, String name, Object value) {
        if (dataCollectionEnabled) {
            userProperties.put(name, value);
        }
    }
}
