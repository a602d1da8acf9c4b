/*
 * Robolectric tests of the app's notifications. They cover pushes handled by
 * MyFirebaseMessagingService and their routing through NavigationActivityLauncher, and the stored
 * notifications list. They also cover instant alerts, whose discussion messages arrive through a
 * Firebase database reference, and the due-report reminder raised by LocalService. Before each
 * test the local state is cleared, the notification helper's static instance is reset, and a local
 * server with one user and two instant alerts is started; it is stopped afterwards. settle
 * alternates short sleeps with main looper idles, so work finishing on other threads can post and
 * run its results. Helpers reach Home's bell and alerts card as a user would, and build alert and
 * message beans for the database.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.database.LocalDatabase;
import app.res.IdRes;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.GarriLiaBean;
import garmevo.infogeonlib.POJO.GarriLiaDataBean;
import garmevo.infogeonlib.Notification.LocalService;
import garvezo.garmevo.lenovoleap.MyFirebaseMessagingService;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Local server for login, alert refresh and alert data; one per test.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        BrowseTestData.fresh();
        // the helper keeps the first context it is given in a static
        Field helper = app.notification.NotificationHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        // Setting the static to null lets the helper pick up this test's application instead of
        // one from an earlier test.
        helper.set(null, null);
        server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1'}"))
                .put("instant_alerts", new JSONObject("{alertid:'1',aid:'7',nid:'40',discussion_token:'t1',status:'1',title:'Stock low',exception_time:'3600'}"))
                .put("instant_alerts", new JSONObject("{alertid:'2',aid:'8',nid:'41',discussion_token:'t2',status:'1',title:'Ticket open',exception_time:'7200'}"))
                .start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Twenty rounds of a 50 ms sleep and a main looper idle, about a second in all, let background
     * threads post their work and the main looper run it.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void pushMessagesShowNotificationsAndTheListShowsThem() throws Exception {
        BrowseTestData.store(BrowseTestData.module("11", "1", "Safety"));
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("message", "Custom message for everyone");
        // The first push is a plain message; the second has the type@title@id form, here naming
        // module 11.
        service.onMessageReceived(new RemoteMessage(data));
        data.putString("message", "Module@news@11");
        service.onMessageReceived(new RemoteMessage(data));
        settle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each push raised its own notification, so two are shown.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());

        // tapping the module notice routes to that module's page
        Intent tapped = null;
        for (android.app.Notification shown : shadowOf(manager).getAllNotifications()) {
            // A push shows as type:title, e.g. Module@news@11 becomes the text Module:news.
            if (shadowOf(shown).getContentText().toString().equals("Module:news")) {
                tapped = shadowOf(shown.contentIntent).getSavedIntent();
            }
        }
        assertEquals("Module", tapped.getStringExtra("type"));
        // The router reads the tapped intent's type and starts the module page with mid 11;
        // create() is enough for it to start that screen.
        garvezo.garmevo.lenovoleap.NavigationActivityLauncher router =
                Robolectric.buildActivity(garvezo.garmevo.lenovoleap.NavigationActivityLauncher.class, tapped).create().get();
        Intent routed = shadowOf(router).getNextStartedActivity();
        assertEquals(ModuleDocumentShowcaseActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("11", routed.getStringExtra("mid"));

        LocalDatabase db = new LocalDatabase(RuntimeEnvironment.getApplication());
        // Saved straight into the database, so the list must show it next to the notifications
        // raised by pushes.
        db.saveNotification("1", "5", "Third stored notice");
        NotificationListActivity list = notificationList();
        settle();
        RecyclerView rows = list.findViewById(IdRes.recycler_view);
        assertTrue(BrowseTestData.texts(rows, IdRes.notification_message).contains("Third stored notice"));

        // a channel notice opens its channel
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(IdRes.notification_message)).getText().toString().equals("Third stored notice")) {
                row.performClick();
            }
        }
        // The tapped stored notice opens a channel page with chid 1.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ChannelDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("chid"));
    }

    /** The screen the router opens for a tapped notification. */
    private static Intent routed(android.app.Notification shown) {
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        garvezo.garmevo.lenovoleap.NavigationActivityLauncher router =
                Robolectric.buildActivity(garvezo.garmevo.lenovoleap.NavigationActivityLauncher.class, tapped).create().get();
        return shadowOf(router).getNextStartedActivity();
    }

    @Test
    public void eachPushTypeOpensTheScreenForItsType() throws Exception {
        BrowseTestData.store(BrowseTestData.module("11", "1", "Safety"));
        // form 5 is a plain form, form 6 a sales capture form
        garmevo.infogeonlib.POJO.ReportListBean sales = ReportsTestData.report(8, 1, 6, "1", "0", "0");
        sales.setCode("1");
        // Reports 7 and 8 use forms 5 and 6, so a push ending in 5 opens the plain form with rid 7
        // and one ending in 6 opens the sales capture form with rid 8.
        new LocalDatabase(RuntimeEnvironment.getApplication()).saveReportList(java.util.Arrays.asList(
                ReportsTestData.report(7, 1, 5, "1", "0", "0"), sales), "0");
        // three features on: leads are the fourth tab
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putString("values", "111").commit();
        // message, the notification's text, the screen the tap opens, the extra that screen reads and its value
        String[][] pushes = {
                {"Module@news@11", "Module:news", ModuleDocumentShowcaseActivity.class.getName(), "mid", "11"},
                {"Document@guide@11", "Document:guide", ModuleDocumentShowcaseActivity.class.getName(), "mid", "11"},
                {"On Demand@visit@5", "On Demand:visit", OnDemandFromBranchActivity.class.getName(), "rid", "7"},
                {"On Demand@audit@6", "On Demand:audit", SalesCaptureFormActivity.class.getName(), "rid", "8"},
                {"Pulse Check@today", "Pulse Check:today", LauncherActivity.class.getName(), "bottom_pos", "0"},
                {"Channels@all", "Channels:all", LauncherActivity.class.getName(), "bottom_pos", "1"},
                {"Periodic@weekly", "Periodic:weekly", LauncherActivity.class.getName(), "bottom_pos", "2"},
                {"Account@north", "Account:north", LauncherActivity.class.getName(), "bottom_pos", "3"},
                {"Account Form@north", "Account Form:north", LauncherActivity.class.getName(), "bottom_pos", "3"},
                {"Lead@new", "Lead:new", LauncherActivity.class.getName(), "bottom_pos", "3"},
                {"Custom message for everyone", "Custom message for everyone", LauncherActivity.class.getName(), "bottom_pos", "0"},
        };
        // One service instance handles all eleven pushes in turn.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // For each push the loop delivers it, settles, finds its notification by text, routes the
        // tap, and compares the started screen and its extra with the table.
        for (String[] push : pushes) {
            Bundle data = new Bundle();
            data.putString("message", push[0]);
            service.onMessageReceived(new RemoteMessage(data));
            settle();
            android.app.Notification shown = null;
            // If several notifications carry the same text, the last one found is used.
            for (android.app.Notification each : shadowOf(manager).getAllNotifications()) {
                if (shadowOf(each).getContentText().toString().equals(push[1])) {
                    shown = each;
                }
            }
            assertTrue(push[0], shown != null);
            Intent opened = routed(shown);
            assertEquals(push[0], push[2], opened.getComponent().getClassName());
            // The extra is read as an Object and passed through String.valueOf, so it compares
            // with the table's strings whatever type the screen's extra holds.
            Object value = opened.getExtras().get(push[3]);
            assertEquals(push[0], push[4], String.valueOf(value));
        }
        // Eleven pushes and eleven notifications: none replaced another.
        assertEquals(pushes.length, shadowOf(manager).getAllNotifications().size());
        // the app is in front, so the lead push also started the lead download
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        boolean leadDownload = false;
        for (android.app.job.JobInfo job : jobs.getAllPendingJobs()) {
            // Any pending job whose service is DownloadLeadService counts as the lead download.
            leadDownload |= job.getService().getClassName().equals(DownloadLeadService.class.getName());
        }
        assertTrue(leadDownload);

        // an instant alert: a message the alert's discussion receives raises a notice whose tap opens the alert list
        JSONObject login = new JSONObject(network.ApiService.login("alice", "secret1", "https://apps.company.example/infocapture/user/login"));
        // Stores the session as Cookie in the form session_name=sessid, with the token and uid 12.
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit()
                .putString("Cookie", login.getString("session_name") + "=" + login.getString("sessid"))
                .putString("token", login.getString("token")).putString("uid", "12").commit();
        long now = System.currentTimeMillis() / 1000;
        // Alert 1 with discussion t3 and one earlier message, so the sync has a stored key to
        // listen from.
        storeDiscussion(new LocalDatabase(RuntimeEnvironment.getApplication()), "1", "t3", "Stock low", now);
        JobIntentConnectionService.start(RuntimeEnvironment.getApplication());
        // The service is started and then its work is run directly, so the sync sets up its
        // listeners inside the test.
        Robolectric.buildService(JobIntentConnectionService.class).create().get().onHandleWork(new Intent(RuntimeEnvironment.getApplication(), JobIntentConnectionService.class));
        settle();
        // A new message is pushed under InstantAlerts, then t3, then user 12.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference().child("InstantAlerts").child("t3").child("12").push().setValue(received(now));
        settle();
        android.app.Notification shown = null;
        for (android.app.Notification each : shadowOf(manager).getAllNotifications()) {
            // The stored message plus the new one makes the text "2 notifications from Stock low".
            if (shadowOf(each).getContentText().toString().equals("2 notifications from Stock low")) {
                shown = each;
            }
        }
        assertTrue(shown != null);
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        garvezo.garmevo.lenovoleap.NavigationActivityLauncher router =
                Robolectric.buildActivity(garvezo.garmevo.lenovoleap.NavigationActivityLauncher.class, tapped).create().get();
        // the alert list opens over the home screen (the latest started comes first)
        assertEquals(InstantAlertsActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
        // Home is the older of the two activities, so it is returned second.
        assertEquals(LauncherActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAlertMessageIsKeptUnderTheDiscussionItCameTo() throws Exception {
        // uid 12 matches the user key the message below is pushed under.
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putString("uid", "12").commit();
        LocalDatabase db = new LocalDatabase(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis() / 1000;
        // two discussions, each with a message an earlier sync stored
        for (String id : new String[]{"1", "2"}) {
            storeDiscussion(db, id, "t" + id, "Alert " + id, now);
        }
        JobIntentConnectionService.start(RuntimeEnvironment.getApplication());
        Robolectric.buildService(JobIntentConnectionService.class).create().get().onHandleWork(new Intent(RuntimeEnvironment.getApplication(), JobIntentConnectionService.class));
        settle();
        // a message to the first discussion
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference().child("InstantAlerts").child("t1").child("12").push().setValue(received(now));
        settle();
        // t1 now holds its earlier message plus the new one, so 2; t2 keeps its single message,
        // which shows the message was kept only under its own discussion.
        assertEquals(2, db.getInstantAlerts("t1", "").size());
        assertEquals(1, db.getInstantAlerts("t2", "").size());
    }

    @Test
    public void instantAlertsListTheAlertsTheServerHolds() throws Exception {
        JSONObject login = new JSONObject(network.ApiService.login("alice", "secret1", "https://apps.company.example/infocapture/user/login"));
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit()
                .putString("Cookie", login.getString("session_name") + "=" + login.getString("sessid"))
                .putString("token", login.getString("token")).putString("uid", "12").commit();
        // the alert an earlier sync stored puts the alerts card on Home
        GarriLiaBean stored = new GarriLiaBean();
        stored.setAlertId("1");
        stored.setAid("7");
        stored.setNid("40");
        stored.setDiscussion_token("t1");
        stored.setStatus("1");
        stored.setTitle("Stock low");
        stored.setException_time("3600");
        // saveInstantAlerts2 stores alert beans, while saveInstantAlerts stores message beans.
        new LocalDatabase(RuntimeEnvironment.getApplication()).saveInstantAlerts2(new java.util.ArrayList<>(java.util.Arrays.asList(stored)));
        InstantAlertsActivity alerts = instantAlerts();
        // a pull on the list fetches the alerts from the server
        SwipeRefreshLayout pull = alerts.findViewById(IdRes.swipe_refresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener. It is read by
        // reflection and called, so the refresh runs without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        settle();
        RecyclerView rows = alerts.findViewById(IdRes.alert_list);
        // Both alerts the server holds are listed, and texts joins their titles with a comma.
        assertEquals("Stock low,Ticket open", BrowseTestData.texts(rows, IdRes.title_text));
    }

    @Test
    public void theReportReminderShowsTheReportsThatAreDue() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // report 7 is due, report 8 starts tomorrow
        new LocalDatabase(RuntimeEnvironment.getApplication()).saveReportList(java.util.Arrays.asList(
                ReportsTestData.report(7, 1, 5, "1", String.valueOf(now - 86400), String.valueOf(now - 60)),
                ReportsTestData.report(8, 1, 6, "1", String.valueOf(now + 86400), String.valueOf(now + 2 * 86400))), "0");
        // startCommand runs the service once; the one-second idle lets its posted work raise the
        // notification.
        Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Report 7's window ended a minute ago and report 8's starts tomorrow; only report 7 is
        // due, so exactly one notification is shown.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertTrue(shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString().startsWith("Store visit"));
    }

    /** Home's own tab, as LauncherActivity opens Home for the stored session. */
    private static HomeFragment homeTab(HomePageActivity home) {
        HomeFragment tab = null;
        for (androidx.fragment.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Keeps the last HomeFragment among the fragments, or null if there is none.
            tab = fragment instanceof HomeFragment ? (HomeFragment) fragment : tab;
        }
        return tab;
    }

    /** The notifications list, opened by the bell on Home's tab. */
    private static NotificationListActivity notificationList() throws Exception {
        HomePageActivity home = LaunchTestData.home();
        View bell = homeTab(home).getView().findViewById(IdRes.notification_button);
        // Clicks only once the bell has a listener; a click before that would start nothing.
        LaunchTestData.waitFor(bell::hasOnClickListeners);
        bell.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationListActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationListActivity.class, open).setup().get();
    }

    @Test
    public void homesBellShowsWithASizeAndOpensTheNotificationsList() throws Exception {
        HomePageActivity home = LaunchTestData.home();
        ImageView bell = homeTab(home).getView().findViewById(IdRes.notification_button);
        LaunchTestData.assertOnScreen(bell);
        // A positive width and a drawable show the bell was laid out with an icon, not as a
        // zero-size view.
        assertTrue(bell.getWidth() > 0 && bell.getDrawable() != null);
        LaunchTestData.waitFor(bell::hasOnClickListeners);
        bell.performClick();
        assertEquals(NotificationListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The instant alerts list, opened by the alerts card on Home's tab (shown once an alert is stored). */
    private static InstantAlertsActivity instantAlerts() {
        HomePageActivity home = LaunchTestData.home();
        View card = homeTab(home).getView().findViewById(IdRes.alerts_layout);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(InstantAlertsActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(InstantAlertsActivity.class, open).setup().get();
    }

    private static void layOut(RecyclerView list) {
        // A fixed 1000 by 4000 px measure and layout turns the adapter's items into child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
    }

    /** A message of type "exceptions" from user 12, as the discussion's writer sends it. */
    private static java.util.Map<String, Object> received(long now) {
        java.util.Map<String, Object> received = new java.util.HashMap<>();
        // The name-number form used by the alert messages; the part after the dash is what the
        // details screen offers to call or text.
        received.put("message", "Field officer-5550101");
        received.put("time", String.valueOf(now));
        received.put("type", "exceptions");
        received.put("uid", "12");
        return received;
    }

    /** An open alert whose discussion holds one message an earlier sync stored a minute before now. */
    private static void storeDiscussion(LocalDatabase db, String alertId, String token, String title, long now) {
        GarriLiaBean alert = new GarriLiaBean();
        alert.setAlertId(alertId);
        alert.setDiscussion_token(token);
        alert.setTitle(title);
        alert.setStatus("1");
        db.saveInstantAlerts2(new java.util.ArrayList<>(java.util.Arrays.asList(alert)));
        // the sync listens to the discussion from the last stored message's key on
        GarriLiaDataBean earlier = alertMessage("-000000000000" + alertId, now - 60, "Store manager-5550100");
        // alertMessage sets discussion t1, so the id is replaced here with this discussion's
        // token.
        earlier.setFirebaseId(token);
        db.saveInstantAlerts(new java.util.ArrayList<>(java.util.Arrays.asList(earlier)));
    }

    private static GarriLiaDataBean alertMessage(String chatId, long time, String message) {
        GarriLiaDataBean bean = new GarriLiaDataBean();
        // Discussion t1 by default; storeDiscussion overrides it.
        bean.setFirebaseId("t1");
        bean.setChatId(chatId);
        bean.setMessage(message);
        bean.setTime(String.valueOf(time));
        bean.setType("exceptions");
        bean.setUid("12");
        bean.setViewedTime("0");
        return bean;
    }

    @Test
    public void anAlertListsItsMessagesByDayAndAContactCanBeTextedOrCalled() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Two messages on t1 three days apart, so they fall on different days.
        new LocalDatabase(RuntimeEnvironment.getApplication()).saveInstantAlerts(new java.util.ArrayList<>(java.util.Arrays.asList(
                alertMessage("c1", now - 3 * 86400, "Store manager-5550100"), alertMessage("c2", now, "Field officer-5550101"))));
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putString("uid", "12").commit();
        GarriLiaBean alert = new GarriLiaBean();
        alert.setAlertId("1");
        alert.setDiscussion_token("t1");
        alert.setStatus("1");
        alert.setTitle("Stock low");
        alert.setException_time("3600");
        new LocalDatabase(RuntimeEnvironment.getApplication()).saveInstantAlerts2(new java.util.ArrayList<>(java.util.Arrays.asList(alert)));
        // Home's alerts card, then the alert's row
        InstantAlertsActivity alerts = instantAlerts();
        RecyclerView alertRows = alerts.findViewById(IdRes.alert_list);
        layOut(alertRows);
        alertRows.getChildAt(0).findViewById(IdRes.row_layout).performClick();
        Intent open = shadowOf(alerts).getNextStartedActivity();
        assertEquals(GarriLiaDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The alert row passes mutestatus "0" to the details screen.
        assertEquals("0", open.getStringExtra("mutestatus"));
        GarriLiaDetailsActivity details = Robolectric.buildActivity(GarriLiaDetailsActivity.class, open).setup().get();
        settle();
        RecyclerView rows = details.findViewById(IdRes.alert_messages_list);
        // two days, each a header with its message below
        assertEquals(4, rows.getAdapter().getItemCount());
        // With the item animator removed, the collapse takes effect in the next layout without
        // pending animations.
        rows.setItemAnimator(null);
        layOut(rows);
        // Tapping the first header hides the message under it, so the 4 items become 3.
        rows.getChildAt(0).performClick();
        assertEquals(3, rows.getAdapter().getItemCount());

        // the number in the newest message offers a call and a text
        layOut(rows);
        TextView number = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The last row with a non-empty question_linear is kept; the second child of its first
            // line holds the number.
            ViewGroup lines = rows.getChildAt(i).findViewById(IdRes.question_linear);
            if (lines != null && lines.getChildCount() > 0) {
                number = (TextView) ((ViewGroup) lines.getChildAt(0)).getChildAt(1);
            }
        }
        assertEquals("5550101", number.getText().toString());
        number.performClick();
        androidx.appcompat.app.AlertDialog options = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button picks the text option and starts an sms view for 5550101.
        options.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent text = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, text.getAction());
        assertEquals("sms:5550101", text.getDataString());

        // With CALL_PHONE granted, the positive button starts an ACTION_CALL to the same number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        number.performClick();
        options = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        options.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101", call.getDataString());
    }
}
