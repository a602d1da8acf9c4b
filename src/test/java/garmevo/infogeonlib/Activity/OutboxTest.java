/*
 * Robolectric tests cover the outbox screen, the connection service that sends pending rows, and
 * the network job that queues that service when connectivity returns. setUp logs in through
 * ApiService.login against the local AppServer and stores the resulting cookie and token so the
 * services start with a valid session. Helpers queue quiz, lead and account rows. push() runs the
 * ConnectionPushDataToSever work and then drains the main looper, so any list refresh posted to
 * the main thread happens before the assertions. The tests also check which scheduled job carries
 * which service: job 0 is the network job, job 2 is the outbox retry, and job 1000 is the
 * connection service.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import app.database.LocalDatabase;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.AccountPendingBean;
import garmevo.infogeonlib.R;
import network.ApiService;

/**
 * The outbox lists what waits to be sent and retries it; JobIntentConnectionService sends what is
 * pending; NetworkSchedulerService starts it when the network comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class OutboxTest {

    private AppServer server;
    private LocalDatabase db;
    private Context app;

    @Before
    public void setUp() throws Exception {
        BrowseTestData.fresh();
        server = new AppServer().put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1'}")).start();
        app = RuntimeEnvironment.getApplication();
        // The login reply supplies session_name, sessid and token; the cookie is stored as
        // "session_name=sessid".
        JSONObject login = new JSONObject(ApiService.login("alice", "secret1", "https://apps.example/infocapture/user/login"));
        SharedPreferences prefs = app.getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefs.edit().putString("Cookie", login.getString("session_name") + "=" + login.getString("sessid"))
                .putString("token", login.getString("token")).putString("uid", "12").putString("cmid", "3")
                .putString("username", "alice").putString("password", "secret1").commit();
        db = new LocalDatabase(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void queueQuiz() {
        db.insertContentPending("q9", "3", "{\"header\":{\"quiz_id\":\"q9\",\"mid\":\"m1\",\"taken_time\":\"1700000000\"},"
                + "\"values\":[{\"question_id\":\"1\",\"answer\":\"b\"}]}");
    }

    /** A lead row: guid "0" is a lead action, any other guid a new lead's info. */
    private void queueLead(String name, String guid, String json) {
        AccountPendingBean lead = new AccountPendingBean();
        lead.setAcc_name(name);
        lead.setJson(json);
        lead.setTime("1700000000");
        lead.setUpload_status("0");
        lead.setGuid(guid);
        db.saveAccountPending(lead);
    }

    private void queueAccount() {
        AccountPendingBean account = new AccountPendingBean();
        account.setId(5);
        account.setAcc_name("Acme");
        account.setJson("{\"name\":\"Acme\"}");
        account.setTime("1700000000");
        account.setUpload_status("0");
        account.setGuid("ag1");
        db.saveAccountUpload(account);
    }

    /** What the queued upload job does. */
    private void push() {
        Robolectric.buildService(ConnectionPushDataToSever.class).create().get()
                .onHandleWork(new Intent(app, ConnectionPushDataToSever.class));
        // Idling the main looper runs the work the upload posted there; without it the outbox list
        // would not yet show the change.
        ShadowLooper.idleMainLooper();
    }

    /** The outbox, opened from Home's drawer after LauncherActivity (all three features on). */
    private OutBoxListActivity outbox() {
        // This is committed before Home starts, so the drawer is built with this value.
        app.getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putString("values", "111").commit();
        HomePageActivity home = LaunchTestData.home();
        Intent open = LaunchTestData.drawer(home, home.getString(R.string.outbox));
        return Robolectric.buildActivity(OutBoxListActivity.class, open).setup().get();
    }

    /** The network job Home schedules after LauncherActivity starts it, as the job scheduler would create it. */
    private NetworkSchedulerService networkJob() {
        LaunchTestData.home();
        // The network job is expected under id 0.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(0);
        assertEquals(NetworkSchedulerService.class.getName(), job.getService().getClassName());
        return Robolectric.buildService(NetworkSchedulerService.class).create().get();
    }

    /**
     * Builds every row with getView and a null convertView, then joins the title texts with
     * commas, for example "Acme,Quiz Result,Ada Lovelace".
     */
    private static String titles(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The separator is added only after the first title, so the result has no leading
            // comma and an empty list gives "".
            out.append(out.length() > 0 ? "," : "").append(((TextView) row.findViewById(R.id.titleText)).getText());
        }
        return out.toString();
    }

    @Test
    public void outboxListsPendingItemsAndRetrySendsThem() throws Exception {
        queueAccount();
        queueQuiz();
        queueLead("Ada Lovelace", "lg1", "{\"guid\":\"lg1\",\"name\":\"Ada Lovelace\"}");
        // Only the quiz is refused, so it is the single row that should remain after the first
        // push.
        server.refuse("module_quiz/upload", "Try again later.");

        OutBoxListActivity outbox = outbox();
        ListView list = outbox.findViewById(R.id.outboxList);
        // Rows appear as account, quiz, then lead, and a quiz row is titled "Quiz Result" rather
        // than by its id.
        assertEquals("Acme,Quiz Result,Ada Lovelace", titles(list));

        // the push queued on opening sends the account and the lead; the quiz is refused and stays
        push();
        assertEquals("Acme", server.received("add_accounts/upload").get(0).getString("name"));
        // The lead's guid "lg1" is not "0", so it is sent as new lead info and not as a lead
        // action.
        assertEquals(1, server.received("lead_info/upload").size());
        // The already open list has dropped the two sent rows and keeps the refused quiz.
        assertEquals("Quiz Result", titles(list));

        server.refuse("module_quiz/upload", null);
        // Tapping the sync image queues the upload as job 2, which push() then runs by hand.
        outbox.findViewById(R.id.syncImage).performClick();
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(2);
        assertEquals(ConnectionPushDataToSever.class.getName(), job.getService().getClassName());
        push();

        // Two quiz calls: the refused one from the first push and the one from the retry.
        assertEquals(2, server.received("module_quiz/upload").size());
        assertEquals(0, list.getAdapter().getCount());
        // With nothing left to show, the empty layout is made visible.
        assertEquals(View.VISIBLE, outbox.findViewById(R.id.emptyLayout).getVisibility());
    }

    @Test
    public void connectionServiceSendsWhatIsPending() throws Exception {
        queueQuiz();
        queueLead("Ada Lovelace", "0", "{\"lead_guid\":\"g1\",\"action\":\"call\"}");
        queueAccount();

        // the network coming back while Home's network job runs queues the connection service; it runs as the job scheduler would
        networkJob().onStartJob(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(JobIntentConnectionService.class.getName(),
                app.getSystemService(JobScheduler.class).getPendingJob(1000).getService().getClassName());
        // Runs the queued connection service's work directly, as the scheduler would.
        Robolectric.buildService(JobIntentConnectionService.class).create().get()
                .onHandleWork(new Intent(app, JobIntentConnectionService.class));
        ShadowLooper.idleMainLooper();

        assertEquals("q9", server.received("module_quiz/upload").get(0).getJSONArray("data").getJSONObject(0)
                .getJSONObject("header").getString("quiz_id"));
        assertEquals("g1", server.received("leads_action_data/upload").get(0).getJSONArray("data").getJSONObject(0).getString("lead_guid"));
        assertEquals("Acme", server.received("add_accounts/upload").get(0).getString("name"));
        assertTrue(db.getPendingContent("3", "").isEmpty());
        assertTrue(db.getPendingAccounts().isEmpty());
        assertTrue(db.getAccountUploads().isEmpty());
    }

    @Test
    public void networkComingBackStartsTheConnectionService() {
        NetworkSchedulerService scheduler = networkJob();
        // onStartJob returns true for the network job.
        assertTrue(scheduler.onStartJob(null));

        // Idling the main looper delivers the broadcast, after which job 1000 must be pending.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(1000);
        assertEquals(JobIntentConnectionService.class.getName(), job.getService().getClassName());
    }
}
