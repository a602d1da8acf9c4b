/*
 * Checks that a signed-in user's first launch queues the download job and that running the job
 * copies the server's reports into the local database. The test seeds an AppServer with one user
 * and one report due a day ahead. It logs in through ApiService, stores the session cookie and
 * token in the "garvezo" preferences, launches Home and then runs DownloadService by hand.
 * stopServer shuts the server down after each test.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.database.LocalDatabase;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.ReportListBean;
import network.ApiService;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private AppServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstPullStoresTheServerReports() throws Exception {
        BrowseTestData.fresh();
        // The due date is in epoch seconds, one day ahead: 1700000000 becomes 1700086400, and it
        // is sent as a string.
        long tomorrow = System.currentTimeMillis() / 1000L + 86400;
        server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1'}"))
                .put("reports", new JSONObject().put("rid", 7).put("rdid", 1).put("nid", 40).put("title", "Store audit")
                        .put("gid", "3").put("status", 1).put("occurrence_duedate", String.valueOf(tomorrow)))
                .start();
        // The real login call goes to the server built above; its JSON reply supplies
        // session_name, sessid and token, and session_name and sessid are joined into the stored
        // Cookie value.
        JSONObject login = new JSONObject(ApiService.login("alice", "secret1", "https://apps.company.example/infocapture/user/login"));
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit()
                .putString("Cookie", login.getString("session_name") + "=" + login.getString("sessid"))
                .putString("token", login.getString("token")).putString("uid", "12").commit();

        // the start queues the pull; it runs as the job scheduler would run it
        LaunchTestData.home();
        // The loop ORs a class-name match over every pending job, so a single pending
        // DownloadService job is enough to pass.
        boolean queued = false;
        for (android.app.job.JobInfo job : ((android.app.job.JobScheduler) RuntimeEnvironment.getApplication()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            queued |= job.getService().getClassName().equals(DownloadService.class.getName());
        }
        org.junit.Assert.assertTrue(queued);
        // Nothing runs the queued job in this test, so the service is created and onHandleWork is
        // called directly on the test thread before the database is read.
        Robolectric.buildService(DownloadService.class).create().get()
                .onHandleWork(new Intent(RuntimeEnvironment.getApplication(), DownloadService.class));

        // A new LocalDatabase reads the stored reports; the single row must carry the title and
        // rid the server held.
        List<ReportListBean> reports = new LocalDatabase(RuntimeEnvironment.getApplication()).getReportList();
        assertEquals(1, reports.size());
        assertEquals("Store audit", reports.get(0).getTitle());
        assertEquals(7, reports.get(0).getRid());
    }
}
