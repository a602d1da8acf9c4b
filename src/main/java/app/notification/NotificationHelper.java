/*
 * Turns incoming push message strings into system notifications and, when the app process is in
 * the foreground, starts the matching data sync or download. handleMessage must run first: it
 * loads the session cookie and token, the preferences and the local database helper, parses the
 * string into the shared static type, target and contentId fields, and then calls
 * showNotification. showNotification blocks on a background foreground check, picks launch extras
 * and an event code from the type, posts the notification on channel "22" and records it locally.
 * A counter kept in preferences under "isFirstNew" supplies each notification's id and is advanced
 * after every post.
 */
package app.notification;

import utils.AppUtils;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import garmevo.infogeonlib.Activity.DownloadContentService;
import garmevo.infogeonlib.Activity.DownloadLeadService;
import garmevo.infogeonlib.Activity.DownloadService;

import garvezo.garmevo.lenovoleap.NavigationActivityLauncher;

import java.util.HashMap;
import java.util.List;

import app.modules.AccountSyncer;
import app.modules.PulseCheckSync;

import app.database.LocalDatabase;

import androidx.core.app.NotificationCompat;

/**
 * Used as a single shared instance, but the parsing fields are static, so every message overwrites
 * the previous message's type, target, contentId and key.
 */
public class NotificationHelper {
    public static String logTag = "Alex";
    public static int firstNewCount = 0;
    static String type = "";
    static String target = "";
    static String contentId = "";
    static String key = "";
    /**
     * prefs, pusher and editor stay null until handleMessage runs; if showNotification ran first,
     * the NullPointerException would be caught and nothing posted.
     */
    SharedPreferences prefs;
    LocalDatabase pusher;
    SharedPreferences.Editor editor;
    private static NotificationHelper instance;
    private NotificationManager notificationManager;
    private Context context;
    /**
     * Session values copied from AppUtils.getSessionHeaders in handleMessage and passed to the
     * pulse check and account sync calls.
     */
    private static String cookie;
    private static String token;

    private NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the instance; later calls return that
     * same instance and ignore their argument.
     */
    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * Runs the foreground test on a background thread; showNotification waits for it with get().
     */
    class ForegroundChecker extends AsyncTask<Context, Void, Boolean> {

        private boolean isAppInForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false; // Default to not in foreground if the list is null
            }

            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Both conditions must hold: the process name must equal the package name and its
                // importance must be IMPORTANCE_FOREGROUND, so a backgrounded app returns false.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected Boolean doInBackground(Context... contexts) {
            return isAppInForeground(contexts[0].getApplicationContext());
        }
    }

    private void showNotification(String message, String type, String contentID) {
        try {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            ForegroundChecker checker = new ForegroundChecker();
            checker.execute(context);
            // Wait for the result
            boolean isInForeground = false;
            // get() blocks this thread until doInBackground finishes; if it throws, the catch
            // below runs and no notification is posted.
            isInForeground = checker.get();
            // proceed based on foreground status
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent launchIntent = new Intent(context, NavigationActivityLauncher.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // eventType is the code stored with the notification and bottom_pos the tab index
            // handed to the launcher: Pulse Check 1/0, Periodic and On Demand 2/2, Account 3/3,
            // Account Form 4/3, Channels 5/1, Module 6/1, Document 7/1, Lead 8/3, anything else
            // 9/0.
            String eventType = "1";
            if (type.equals("Pulse Check")) {
                eventType = "1";
                launchIntent.putExtra("bottom_pos", 0);
                launchIntent.putExtra("type", "Pulse Check");
                // The notification is built whatever the foreground state; only the sync or
                // download is skipped while the app is in the background.
                if (isInForeground) {
                    PulseCheckSync pulseCheckSync = new PulseCheckSync();
                    pulseCheckSync.syncPulseCheck(context, cookie, token);
                }
            } else if (type.equals("Periodic")) {
                launchIntent.putExtra("type", "Periodic");
                Intent defaultDownload = new Intent(context, DownloadService.class);
                if (isInForeground) {
                    DownloadService.enqueueWork(context, defaultDownload);
                }
                launchIntent.putExtra("bottom_pos", 2);
                eventType = "2";
            } else if (type.equals("On Demand")) {
                launchIntent.putExtra("type", "On Demand");
                // nid is read from the static contentId set by handleMessage, not from the
                // contentID parameter; both hold the same value when called from handleMessage.
                launchIntent.putExtra("nid", contentId);
                Intent defaultDownload = new Intent(context, DownloadService.class);
                if (isInForeground) {
                    DownloadService.enqueueWork(context, defaultDownload);
                }
                launchIntent.putExtra("bottom_pos", 2);
                eventType = "2";
            } else if (type.equals("Account")) {
                eventType = "3";
                launchIntent.putExtra("type", "Account");
                if (isInForeground) {
                    AccountSyncer accountSync = new AccountSyncer();
                    accountSync.syncAccounts(context, cookie, token);
                }
                launchIntent.putExtra("bottom_pos", 3);
            } else if (type.equals("Account Form")) {
                eventType = "4";
                launchIntent.putExtra("type", "Account Form");
                Intent defaultDownload = new Intent(context, DownloadService.class);
                if (isInForeground) {
                    DownloadService.enqueueWork(context, defaultDownload);
                }
                launchIntent.putExtra("bottom_pos", 3);
            } else if (type.equals("Channels")) {
                eventType = "5";
                launchIntent.putExtra("type", "Channels");
                Intent contentIntent = new Intent(context, DownloadContentService.class);
                contentIntent.putExtra("channel", true);
                contentIntent.putExtra("module", true);
                contentIntent.putExtra("module_docs", true);
                if (isInForeground) {
                    DownloadContentService.startDownload(context, contentIntent);
                }
                launchIntent.putExtra("bottom_pos", 1);
            } else if (type.equals("Module")) {
                eventType = "6";
                launchIntent.putExtra("type", "Module");
                launchIntent.putExtra("nid", contentId);
                launchIntent.putExtra("bottom_pos", 1);
                Intent contentIntent = new Intent(context, DownloadContentService.class);
                contentIntent.putExtra("channel", true);
                contentIntent.putExtra("module", true);
                contentIntent.putExtra("module_docs", true);
                if (isInForeground) {
                    DownloadContentService.startDownload(context, contentIntent);
                }
            } else if (type.equals("Document")) {
                eventType = "7";
                launchIntent.putExtra("type", "Document");
                launchIntent.putExtra("nid", contentId);
                Intent contentIntent = new Intent(context, DownloadContentService.class);
                contentIntent.putExtra("module_docs", true);
                if (isInForeground) {
                    DownloadContentService.startDownload(context, contentIntent);
                }
                launchIntent.putExtra("bottom_pos", 1);
            } else if (type.equals("Lead")) {
                eventType = "8";
                launchIntent.putExtra("type", "Lead");
                Intent leadIntent = new Intent(context, DownloadLeadService.class);
                if (isInForeground) {
                    DownloadLeadService.enqueue(context, leadIntent);
                }
                launchIntent.putExtra("bottom_pos", 3);
            } else {
                eventType = "9";
                launchIntent.putExtra("bottom_pos", 0);
            }

            // The request code is the notification id plus one, so each notification keeps its own
            // extras, and none shares code 0 with an instant-alert notice, which opens this router too.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, prefs.getInt("isFirstNew", 0) + 1, launchIntent, PendingIntent.FLAG_IMMUTABLE);
            Uri notificationsound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, "22")
                            .setSmallIcon(garvezo.garmevo.lenovoleap.R.drawable.notification_icon)
                            .setContentTitle(context.getResources().getString(garvezo.garmevo.lenovoleap.R.string.app_name))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setContentText(message)
                            .setSound(notificationsound);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);

            // From Android O a channel must exist before notify; creating channel "22" again with
            // the same id on each call does not reset the user's settings for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mNotificationChannel =
                        new NotificationChannel("22",
                                "acme_learn_channel",
                                NotificationManager.IMPORTANCE_HIGH);
                mNotificationChannel.enableLights(true);
                mNotificationChannel.setLightColor(Color.RED);
                mNotificationChannel.enableVibration(true);
                mNotificationChannel.setVibrationPattern(new long[]{100});
                builder.setChannelId("22");
                notificationManager.createNotificationChannel(mNotificationChannel);
            }

            // The counter's current value is the notification id, so each post gets a new id
            // instead of replacing the last one; with the counter at 4 the notice gets id 4,
            // request code 5, and the counter becomes 5.
            notificationManager.notify(prefs.getInt("isFirstNew", 0), builder.build());
            // commit writes synchronously, so the next message reads the advanced value.
            editor.putInt("isFirstNew", prefs.getInt("isFirstNew", 0) + 1).commit();

            // An empty contentID, as from "Lead@x@ " whose third part trims to empty, skips the
            // local record.
            if (!contentID.isEmpty())
                pusher.saveNotification(contentID, eventType, message);


        } catch (Exception e) {
            // Failures are only logged; the counter advances only if notify was reached.
            e.printStackTrace();
        }
    }

    // Message format: "type@target[@contentId]", anything without '@' is treated as a custom message
    public void handleMessage(String content, String timeStamp) {

        // Session headers, preferences, database helper and editor are refreshed on every call
        // before parsing, and showNotification depends on them.
        HashMap<String, String> cookAndToken = AppUtils.getSessionHeaders(context);
        cookie = cookAndToken.get("Cookie");
        token = cookAndToken.get("token");
        prefs = context.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        pusher = new LocalDatabase(context);
        editor = prefs.edit();
        firstNewCount = prefs.getInt("isFirstNew", 0);
        // This method never assigns null to target, so the guard passes for each message.
        if (target != null) {
            try {
                Log.v(logTag, content);
                if (content.contains("@")) {
                    // Example: "Module@Intro@42" gives type "Module", target "Intro", contentId
                    // "42" and key "Module:Intro", and that key becomes the notification text.
                    // Without a third part contentId defaults to "1".
                    String[] parts = content.split("@");
                    type = parts[0].trim();
                    // Input such as "Lead@" splits to one element because trailing empty strings
                    // are dropped, so this index throws; the catch clears key and no notification
                    // is shown, though type may already hold the new value.
                    target = parts[1].trim();
                    if (parts.length > 2)
                        contentId = parts[2].trim();
                    else
                        contentId = "1";
                    key = type + ":" + target;
                } else {
                    // Without '@' the whole content is the notification text, and type "Custom"
                    // falls into showNotification's catch-all branch.
                    key = content;
                    type = "Custom";
                    target = content;
                    contentId = "1";
                }
                System.out.println(content);
                System.out.println(type);
                System.out.println(target);
                System.out.println(contentId);
            } catch (Exception e) {
                e.printStackTrace();
                key = "";
            }
            // key is empty only after a parse failure or for an empty content string, and then no
            // notification is shown.
            if (key != null && !key.equals("")) {
                showNotification(key, type, contentId);
            }
            Log.i(logTag, "Received: " + content.toString());
        }
    }
}
