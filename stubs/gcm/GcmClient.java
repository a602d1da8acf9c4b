package gcm;

import android.content.Context;

/**
 * Stand-in for Google Cloud Messaging's client (GoogleCloudMessaging.getInstance), which can't
 * run here: one instance per process, doing nothing.
 */
public class GcmClient {

    private static GcmClient instance;

    public static synchronized GcmClient getInstance(Context context) {
        if (instance == null) {
            instance = new GcmClient();
        }
        return instance;
    }
}
