/*
 * A JobIntentService that, for every work item, posts one reminder notification per report title
 * built from the local database, without any once-per-day check. buildReportTitles returns titles
 * keyed from 0, and those keys become notification ids. onHandleWork schedules showNotification
 * for each title on the handler after 300 ms. It uses the same channel id as LocalService.
 */
package garmevo.infogeonlib.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import app.res.DrawableRes;
import app.res.ResourceIds;

import garmevo.infogeonlib.Activity.HomePageActivity;
import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.WebformReportBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.database.LocalDatabase;

public class NotificationService extends JobIntentService {

    /**
     * Created when the service is constructed, so the notification posts run on that thread's
     * looper rather than the work thread.
     */
    Handler handler = new Handler();

    private static final String REMINDER_CHANNEL_ID = "report_reminders";

    /**
     * Lists reports for "1","","","" and keeps each one whose follow-up query by rid returns rows.
     * When webform submissions exist, the follow-up includes the first submission's rdid. For
     * example, if reports A, B and C are listed and only B passes, the result is {0: B plus
     * suffix}.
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
            if(!webformReportBeanList.isEmpty()) {
                List<ReportListBean> reportIndices =  new LocalDatabase(this).getReportList("1",
                        String.valueOf(rId), "", String.valueOf(webformReportBeanList.get(0).getRdid()));
                if(!reportIndices.isEmpty()){
                    String title = reportListBean.getTitle() + " " + getString(ResourceIds.report_reminder_suffix);
                    reportMap.put(count, title) ;
                    count++;
                } else {
                    // count is not advanced, so the ids stay consecutive from 0.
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
        // All reminders share request code 0 with FLAG_UPDATE_CURRENT, so they share one
        // PendingIntent to HomePageActivity. The same nId replaces an existing notification.
        NotificationManager notMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(this, HomePageActivity.class);
        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The channel is created on every call on Android O and later; re-creating an existing id
        // does not fail.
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
    protected void onHandleWork(Intent intent) {
        // Runs on JobIntentService's background thread, so the database queries happen off the
        // main thread. The intent's contents are not read.
        final LinkedHashMap<Integer, String> reportList = this.buildReportTitles();

        for(final Map.Entry<Integer, String> entry: reportList.entrySet()) {
            final int id = entry.getKey();
            final String title = entry.getValue();

            // The method returns right after scheduling, before any notification has been shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNotification(id, title);
                }
            }, 300);
        }
    }
}
