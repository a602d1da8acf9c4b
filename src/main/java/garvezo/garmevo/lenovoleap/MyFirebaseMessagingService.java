/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming data payload has its "message" value
 * handed to NotificationHelper. Each new registration token is stored with the app's version code
 * in the "garvezo" preferences.
 */
package garvezo.garmevo.lenovoleap;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.notification.NotificationHelper;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    SharedPreferences preferences;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Any failure is caught and printed, so that message produces no notification; this
        // includes a JSONException when the payload has no "message" key.
        try {
            if (remoteMessage.getData() != null) {
                Map<String, String> dataUnParsed = remoteMessage.getData();
                JSONObject data = new JSONObject(dataUnParsed);
                remoteMessage.getNotification();
                String message = data.getString("message");
                NotificationHelper.getInstance(this).handleMessage(message, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        // This is the same "garvezo" preferences file that NavigationActivityLauncher reads.
        preferences = getSharedPreferences("garvezo", MODE_PRIVATE);
        Log.d("MyRefreshedToken", refreshedToken);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("registration_id", refreshedToken);
        editor.putInt("appVersion", getAppVersion(getApplicationContext()));
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is not checked here.
        editor.commit();
    }
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked, so a failed package lookup aborts onNewToken before the editor
            // commits.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
