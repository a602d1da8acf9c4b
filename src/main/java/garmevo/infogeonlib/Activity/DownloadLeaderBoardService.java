/*
 * Runs as JobIntentService work that, when AppUtils reports a network, fetches certificate
 * templates and then the leaderboard for the "gid" intent extra. onHandleWork sets prefs, editor,
 * database, cookie, token and gid before either pull, and both pulls read these fields. The
 * template body is stored whole in the "garvezo" preferences. The leaderboard body is upserted
 * into LocalDatabase as a key-value row keyed by gid, and a broadcast carrying that gid follows.
 */
package garmevo.infogeonlib.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import network.ApiService;
import utils.AppUtils;
import app.database.LocalDatabase;

import java.util.HashMap;

public class DownloadLeaderBoardService extends JobIntentService{


    String gid;
    SharedPreferences.Editor editor;
    private static String cookie;
    private static String token;
    private SharedPreferences prefs;
    LocalDatabase database;

    public DownloadLeaderBoardService() {

    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            prefs = getSharedPreferences("garvezo",
                    Context.MODE_PRIVATE);
            editor = prefs.edit();
            database = new LocalDatabase(DownloadLeaderBoardService.this);
            HashMap<String, String> auth = AppUtils.getSessionHeaders(this);
            cookie = auth.get("Cookie");
            token = auth.get("token");
            // getStringExtra returns null when the extra is absent; the value is passed to the API
            // and used as the storage key unchanged.
            gid = intent.getStringExtra("gid");
            if (AppUtils.isNetworkAvailable(DownloadLeaderBoardService.this)) {
                // An exception in pullCertTemplates is caught here so that pullLeaderboard and
                // its broadcast still run.
                try {
                    pullCertTemplates();
                } catch (Exception e) {

                }
                pullLeaderboard();
            }
        } catch (Exception e) {

        }
        this.stopSelf();
    }

    public void pullLeaderboard() {
        String result = ApiService.getUserLeaderboardData(cookie, token, gid);
        if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
            // A body of 50 characters or fewer is not stored, so the previously saved leaderboard
            // for this gid stays in place; the broadcast still follows.
            if (result.length() > 50) {
                database.upsertKeyValue(gid,result);
            }
        }
        sendLeaderboardBroadcast();
    }

    public void pullCertTemplates() {
        String lastPulledTime = prefs.getString(
                "cert_templates_last_pulled_time", "0");
        String result = ApiService.getCertificateTemplates(cookie, token, lastPulledTime);
        if (ApiService.lastStatusCode.equalsIgnoreCase("200")) {
            if (result.length() > 50) {
                // The data is committed before the new time, so the stored time never moves ahead
                // of stored templates.
                editor.putString(
                        "cert_templates_data", result).commit();
                editor.putString(
                        "cert_templates_last_pulled_time",
                        AppUtils.getCurrentTimestamp()).commit();
            }
        }
    }

    public void sendLeaderboardBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("Success", 1);
        intent.setAction("garmevo.garvezo.intent.action.DATA_PROCESS_LEADERBBOARD_RESPONSE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("gid", gid);
        sendBroadcast(intent);
    }

    /**
     * Convenience method to enqueue work in worker queue.
     **/
    public static void enqueue(Context context, Intent intent) {
        // Work for this class is always enqueued with job id 8, distinct from the lead service's
        // 5.
        enqueueWork(context, DownloadLeaderBoardService.class, 8, intent);
    }
}
