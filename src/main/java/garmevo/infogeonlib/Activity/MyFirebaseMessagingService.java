/*
 * Handles push messages and token refreshes. onMessageReceived turns the data map into JSON, reads
 * its "message" value and shows it through NotificationHelper; any exception, such as a missing
 * "message" key, is printed and the message dropped. onNewToken stores the token as
 * "registration_id" with the app's versionCode in the "garvezo" preferences file that
 * MoreLeadsActivity also reads.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

import app.modules.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    SharedPreferences prefs;

    /**
     * Reads this package's versionCode and turns a NameNotFoundException into a RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            // Check if message contains a data payload.
            if (remoteMessage.getData() != null) {
                Map<String, String> params = remoteMessage.getData();
                JSONObject object = new JSONObject(params);
                remoteMessage.getNotification();
                // Throws JSONException when the key is absent, caught below.
                String messageContent = object.getString("message");
                NotificationHelper.getInstance(this).showNotification(messageContent, "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        prefs = this.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        Log.d("MyRefreshedToken", token);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", token);
        editor.putInt("appVersion", getAppVersion(getApplicationContext()));
        // commit writes synchronously before the method returns.
        editor.commit();
    }
}
