/*
 * Robolectric tests run the upload job ConnectionPushDataToSever once per sync() call against a
 * local AppServer. Each test queues rows in LocalDatabase through the helper methods, syncs, and
 * then checks two things: what the server recorded with received(endpoint), and whether the
 * database's pending lists were emptied or still hold the refused items. setUp starts the server
 * with user alice (uid 12) and writes matching session preferences before opening the database.
 * tearDown stops the server, so every test starts with a fresh one. refuse(endpoint, reason) makes
 * one endpoint fail with that reason, and passing null lifts the refusal.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

import app.database.LocalDatabase;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.POJO.WebformReportBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;
import garmevo.infogeonlib.POJO.WebformReportDataJSON;

/** What was queued offline is sent by ConnectionPushDataToSever and leaves the outbox. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSyncTest {

    /**
     * Recreated in setUp for each test, so no server, database or preference state carries over
     * between tests.
     */
    private AppServer server;
    private LocalDatabase db;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        BrowseTestData.fresh();
        // The server's user has the same credentials that are stored in preferences below, which
        // lets the expired-session test log in again.
        server = new AppServer().put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1'}")).start();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        // cmid "3" is the key that getPendingContent("3", "") queries later, and uid "12" becomes
        // part of the uploaded photo's key.
        LaunchTestData.signIn("alice", "secret1").putString("uid", "12").putString("cmid", "3")
                .putString("username", "alice").putString("password", "secret1").commit();
        db = new LocalDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Calls onHandleWork directly on the calling thread, so the assertions that follow see the
     * finished upload without any job scheduler.
     */
    private void sync() {
        Robolectric.buildService(ConnectionPushDataToSever.class).create().get()
                .onHandleWork(new Intent(RuntimeEnvironment.getApplication(), ConnectionPushDataToSever.class));
    }

    /** A submission of form 7 whose field 2 is a photo file; returns its sid. */
    private int queueFormWithPhoto() throws Exception {
        // The written text "photo-bytes" is what the bucket upload must later carry as its body.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("media"), "photo.png");
        try (FileWriter out = new FileWriter(photo)) {
            out.write("photo-bytes");
        }
        WebformReportBean header = new WebformReportBean();
        header.setNid(7);
        WebformReportDataBean field = new WebformReportDataBean();
        field.setFieldId(2);
        field.setFieldType("photo");
        // The field holds a local path; after the sync, the server must receive a file reference
        // in its place.
        field.setFieldValue(photo.getPath());
        // saveWebformSubmission returns a long, which is cast to the int sid that ties the pending
        // JSON row below to this stored field.
        int sid = (int) db.saveWebformSubmission(Collections.singletonList(field), header);
        WebformReportDataJSON pending = new WebformReportDataJSON();
        pending.setNid(7);
        pending.setSid(sid);
        // The nested data map carries field 1 = "Pune", which the sent form must keep.
        pending.setFullJson("{\"data\":{\"data\":{\"1\":\"Pune\"},\"guid\":\"fg1\",\"due_date\":\"1700000000\",\"cust_guid\":\"c1\"}}");
        pending.setLatitude("18.5");
        pending.setLongitude("73.8");
        db.insertWebformReports(Collections.singletonList(pending));
        return sid;
    }

    private void queueQuiz() {
        // Stored under cmid "3", the same value written to preferences in setUp.
        db.insertContentPending("q9", "3", "{\"header\":{\"quiz_id\":\"q9\",\"mid\":\"m1\",\"taken_time\":\"1700000000\"},"
                + "\"values\":[{\"question_id\":\"1\",\"answer\":\"b\"}]}");
    }

    private void queueLeadAction() {
        AccountPendingBean action = new AccountPendingBean();
        action.setAcc_name("Ada Lovelace");
        action.setJson("{\"lead_guid\":\"g1\",\"action\":\"call\"}");
        action.setTime("1700000000");
        action.setUpload_status("0");
        // Guid "0" marks this row as a lead action, which is sent to leads_action_data/upload.
        action.setGuid("0");
        db.saveAccountPending(action);
    }

    @Test
    public void pendingItemsAreSentAndLeaveTheOutbox() throws Exception {
        int sid = queueFormWithPhoto();
        queueQuiz();
        queueLeadAction();
        AccountPendingBean account = new AccountPendingBean();
        account.setId(5);
        account.setAcc_name("Acme");
        account.setJson("{\"name\":\"Acme\"}");
        account.setTime("1700000000");
        account.setUpload_status("0");
        // A non-zero guid saved through saveAccountUpload is expected at add_accounts/upload.
        account.setGuid("ag1");
        db.saveAccountUpload(account);

        // the start queues the outbox upload; it runs as the job scheduler would run it
        LaunchTestData.home();
        // Any pending job whose service is ConnectionPushDataToSever sets the flag, so the order
        // of jobs does not matter.
        boolean queued = false;
        for (android.app.job.JobInfo job : RuntimeEnvironment.getApplication().getSystemService(android.app.job.JobScheduler.class).getAllPendingJobs()) {
            queued |= job.getService().getClassName().equals(ConnectionPushDataToSever.class.getName());
        }
        assertTrue(queued);
        sync();

        // the photo went to the bucket, was registered, and the form names its file id
        JSONObject put = server.received("checkin-files").get(0);
        // The key is expected as report-<uid 12>-<digits>-<nid 7>_<field 2>.png, for example
        // "report-12-42-7_2.png".
        assertTrue(put.getString("key").matches("report-12-\\d+-7_2\\.png"));
        assertEquals("photo-bytes", put.getString("body"));
        // The registration must name the exact key that was put in the bucket.
        assertEquals(put.getString("key"), server.received("file_path/upload").get(0).getString("fileName"));
        JSONObject form = server.received("infoform_upload/retrieve").get(0).getJSONObject("data");
        assertEquals("7", form.getString("nid"));
        assertEquals("Pune", form.getJSONObject("data").getString("1"));
        // Field 2 arrives as an array whose first entry is "1" rather than the local photo path.
        assertEquals("1", form.getJSONObject("data").getJSONArray("2").getString(0));
        assertEquals("q9", server.received("module_quiz/upload").get(0).getJSONArray("data").getJSONObject(0)
                .getJSONObject("header").getString("quiz_id"));
        assertEquals("g1", server.received("leads_action_data/upload").get(0).getJSONArray("data").getJSONObject(0).getString("lead_guid"));
        assertEquals("Acme", server.received("add_accounts/upload").get(0).getString("name"));
        // what the outbox lists is gone
        assertTrue(db.getPendingWebforms().isEmpty());
        assertTrue(db.getPendingContent("3", "").isEmpty());
        assertTrue(db.getPendingAccounts().isEmpty());
        assertTrue(db.getAccountUploads().isEmpty());
    }

    @Test
    public void refusedItemsStayAndRetrySendsThemAgain() throws Exception {
        int sid = queueFormWithPhoto();
        queueQuiz();
        // Both endpoints refuse on this run, each with its own reason text.
        server.refuse("infoform_upload/retrieve", "This form is closed.").refuse("module_quiz/upload", "Try again later.");

        sync();

        // the form stays in the outbox marked failed, with the server's reason
        WebformReportDataJSON form = db.getPendingWebforms().get(0);
        assertEquals(sid, form.getSid());
        // Status "-1" marks a failed form, and the server's refusal text is kept in codeJson.
        assertEquals("-1", form.getStatus());
        assertEquals("This form is closed.", form.getCodeJson());
        assertEquals(1, db.getPendingContent("3", "").size());

        // A null reason lifts the quiz refusal and leaves the form endpoint still refusing.
        server.refuse("module_quiz/upload", null);
        sync();

        // Two calls: the refused attempt and the retry.
        assertEquals(2, server.received("module_quiz/upload").size());
        assertTrue(db.getPendingContent("3", "").isEmpty());
        // a form marked failed is not sent again by itself
        assertEquals(1, server.received("infoform_upload/retrieve").size());
    }

    @Test
    public void expiredSessionLogsInAgainAndGoesOn() throws Exception {
        queueLeadAction();
        // An outdated cookie and token force the job to log in again before it can send.
        prefs.edit().putString("Cookie", "SESSold=expired").putString("token", "expired").commit();

        sync();

        assertEquals(1, server.received("leads_action_data/upload").size());
        assertTrue(db.getPendingAccounts().isEmpty());
        // The stored cookie was replaced with the new session's cookie.
        assertNotEquals("SESSold=expired", prefs.getString("Cookie", ""));
        assertTrue(prefs.getBoolean("already_login", false));
    }

    @Test
    public void expiredSessionWithWrongStoredPasswordSendsNothing() throws Exception {
        queueLeadAction();
        // The stored password "old" does not match the server's "secret1", so the new login fails,
        // nothing is sent and the lead row stays.
        prefs.edit().putString("Cookie", "SESSold=expired").putString("token", "expired").putString("password", "old").commit();

        sync();

        assertTrue(server.received("leads_action_data/upload").isEmpty());
        assertEquals(1, db.getPendingAccounts().size());
    }
}
