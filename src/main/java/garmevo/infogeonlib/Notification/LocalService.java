/*
 * A started service that posts one reminder notification for each report passing two local
 * database queries. It does this at most once per day key, where the key is today's 9:00 AM
 * timestamp stored in shared preferences. onStartCommand compares that key, gets numbered titles
 * from buildReportTitles, and schedules showNotification for each title on the handler after a
 * short delay. Each notification opens the home page. onCreate must run first because it sets up
 * the preferences and editor that onStartCommand reads and writes.
 */
package garmevo.infogeonlib.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.res.DrawableRes;
import app.res.ResourceIds;

import garmevo.infogeonlib.Activity.HomePageActivity;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.WebformReportBean;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.database.LocalDatabase;

public class LocalService extends Service {
    private NotificationManager notificationManager;
    private SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * This is the only id cancelled in onDestroy. Reminder ids come from buildReportTitles, which
     * numbers them from 0.
     */
    private int notificationId = 1;
    /**
     * Same channel id string as NotificationService, so reminders from both services share one
     * channel.
     */
    private static final String REMINDER_CHANNEL_ID = "report_reminders";
    /**
     * Created when the service object is constructed, so the delayed posts run on that thread's
     * looper.
     */
    Handler handler = new Handler();

    /**
     * Lists reports for the arguments "1","","","" and keeps each one for which a follow-up query
     * by its rid returns rows. Kept titles get the reminder suffix and consecutive keys from 0.
     * For example, if reports A, B and C are listed and only A and C pass, the result is {0: A
     * plus suffix, 1: C plus suffix}, and those keys become notification ids.
     */
    private LinkedHashMap<Integer, String> buildReportTitles() {
        int count = 0;
        LinkedHashMap<Integer, String> reportMap = new LinkedHashMap<>();
        LocalDatabase localDatabase = new LocalDatabase(this);
        List<ReportListBean> userReportList =  localDatabase.getReportList("1",
                "", "", "");

        for(ReportListBean reportListBean : userReportList) {
            int rId = reportListBean.getRid();

            List<WebformReportBean> webformReportBeanList = new LocalDatabase(this).getWebformSubmissions(String.valueOf(reportListBean.getRid()), "1", "1",
                    "");
            // When the report has webform submissions, the follow-up query also passes the first
            // submission's rdid; otherwise that argument is empty.
            if(!webformReportBeanList.isEmpty()) {
                List<ReportListBean> reportIndices =  new LocalDatabase(this).getReportList("1",
                        String.valueOf(rId), "", String.valueOf(webformReportBeanList.get(0).getRdid()));
                if(!reportIndices.isEmpty()){
                    String title = reportListBean.getTitle() + " " + getString(ResourceIds.report_reminder_suffix);
                    reportMap.put(count, title) ;
                    count++;
                } else {
                    // Skipping leaves count unchanged, so the keys stay consecutive.
                    continue;
                }

            } else {
                List<ReportListBean> reportIndices =  new LocalDatabase(this).getReportList("1",
                        String.valueOf(rId), "", "");
                if(!reportIndices.isEmpty()) {
                    String title = reportListBean.getTitle() + " " + getString(ResourceIds.report_reminder_suffix);
                    reportMap.put(count, title);
                    count++;
                }else {
                    continue;
                }
            }
        }

        return reportMap;
    }

    /**
     * Shows a notification with the given id and text.
     */
    private void showNotification(int nId, String nLabel) {
        // Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so all reminders share
        // one PendingIntent to HomePageActivity. A later call with the same nId replaces the
        // earlier notification.
        NotificationManager notMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(this, HomePageActivity.class);
        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Channels exist only on Android O and later. The channel is created on every call, and
        // creating an existing id again does not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notMgr.createNotificationChannel(new NotificationChannel(REMINDER_CHANNEL_ID,
                    getString(ResourceIds.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, REMINDER_CHANNEL_ID).setSmallIcon(DrawableRes.main_logo)
                .setContentTitle(getResources().getString(ResourceIds.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(nLabel))
                .setContentText(nLabel).setAutoCancel(true)
                .setSound(soundUri);




        mBuilder.setContentIntent(intent);

        notMgr.notify(nId, mBuilder.build());
    }

    @Override
    public void onCreate() {
        // Runs before onStartCommand, so preferences and editor are ready when the day key is
        // checked and written.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // This is the same "garvezo" file and "alarm_timestamp" key that TimeAlarm writes.
        preferences = this.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    @Override
    public void onDestroy() {
        // Removes only the notification with notificationId; the other reminders stay posted.
        notificationManager.cancel(notificationId);

        Toast.makeText(this, "stopped", Toast.LENGTH_SHORT).show();
    }

    /**
     * The service is starting, due to a call to startService()
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);

        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.

        // Notifications are shown once per day, keyed by today's 9:00 AM timestamp.

        String timestamp = preferences.getString("alarm_timestamp","");
        // Sets today's date to 9:00:00.000 in the device time zone. Every start on the same day
        // therefore produces the same millisecond string, which serves as the day key.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0000);
        long time = calendar.getTimeInMillis();
        String timestamp2 = String.valueOf(time);
        // An empty string means no key has been stored yet. Any stored value other than today's
        // key, including one from an earlier day, triggers posting.
        if(timestamp.isEmpty() || !timestamp.equalsIgnoreCase(timestamp2)) {
            final LinkedHashMap<Integer, String> reportList = this.buildReportTitles();

            for(final Map.Entry<Integer, String> entry: reportList.entrySet()) {
                final int id = entry.getKey();
                final String title = entry.getValue();

                // Every reminder gets the same 300 ms delay, so they all appear at about the same
                // moment.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNotification(id, title);
                    }
                }, 300);
            }

            // The key is committed right after scheduling, before the delayed posts run. A second
            // start on the same day therefore posts nothing.
            editor.putString("alarm_timestamp", timestamp2).commit();
        }


        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Binding returns a LocalBinder, which adds no methods of its own.
        return binder;
    }
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
    }
}
