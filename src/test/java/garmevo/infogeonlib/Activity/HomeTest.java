/*
 * Robolectric tests that drive the home screen after sign-in against a local AppServer, which is
 * seeded with one user and profile before each test and stopped after it. Each test writes session
 * values into shared preferences, launches LauncherActivity or HomePageActivity, and pumps the
 * main looper through idle before checking the bottom tabs, the home tab's lists, carousel and
 * dashboard cards, search, the update prompt and offline refresh. serveAll swaps in a server with
 * fuller data. firstSync forces Home's first sync and runs the download services' work directly,
 * either before the screen starts or after the sync ends.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import appserver.AppServer;
import garmevo.infogeonlib.POJO.ModulesDataBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home after sign-in: the bottom tabs the user's flags allow, and what the home tab shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * serveAll replaces this instance, so stopServer always stops whichever server is current.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // The profile's flags (content '1', reporting '0', leads '1') match signIn("101"), and
        // home_images is empty, so the carousel has no pages here.
        server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1',picture:'',roles:{'2':'authenticated user'}}"))
                .put("user_profile", new JSONObject("{uid:'12',user_pic:'',home_image:'',home_images:'',"
                        + "user_attributes:{first_name:'Alice',last_name:'Smith',content:'1',reporting:'0',leads:'1'},"
                        + "garmevo_insights:'0',kpi_enabled:'0',fx_enabled:'0',lp_enabled:'0',top_themes:'',user_points:'0'}"))
                .start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signedInUserSeesTheTabsOfTheirFlagsAndTheNewestModules() throws Exception {
        // "101" becomes content "1", reporting "0" and leads "1"; the same flags are set in the
        // profile served in startServer.
        signIn("101");
        ModulesDataBean first = BrowseTestData.module("31", "1", "Safety basics");
        first.setCreated_date(BrowseTestData.NOW);
        ModulesDataBean second = BrowseTestData.module("32", "2", "Customer care");
        // The second module gets NOW minus 60, an earlier timestamp, so a newest-first list must
        // put "Safety basics" before "Customer care".
        second.setCreated_date(String.valueOf(Long.parseLong(BrowseTestData.NOW) - 60));
        BrowseTestData.store(first, second);

        // The test checks that the launcher sends a signed-in session straight to
        // HomePageActivity, then starts Home with that very intent so Home gets the extras the
        // launcher set.
        Intent next = LaunchTestData.next(Robolectric.setupActivity(LauncherActivity.class));
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        // 40 rounds of about 25 ms each give background loads about a second to post their results
        // to the main thread.
        idle(40);

        // content "1", reporting "0", leads "1": Home, Content and Leads
        ViewGroup tabs = home.findViewById(R.id.bottom_navigation);
        // With reporting "0", the reporting tab is left out, so Home, Content and Leads are the
        // only three children.
        assertEquals(3, tabs.getChildCount());
        assertEquals("Home", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Content", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("Leads", ((TextView) tabs.getChildAt(2)).getText().toString());

        ViewPager pages = home.findViewById(R.id.view_pager);
        assertEquals(3, pages.getAdapter().getCount());
        // getItem builds a new page only to check its type; the attached instance is fetched from
        // the fragment manager just below.
        Fragment page = ((HomePageActivity.HomePagerAdapter) pages.getAdapter()).getItem(0);
        assertTrue(page instanceof HomeFragment);

        // the home tab: the newest modules, newest first
        HomeFragment homeTab = (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        RecyclerView newest = homeTab.getView().findViewById(R.id.top_modules_list);
        assertEquals(2, newest.getAdapter().getItemCount());
        assertEquals("Safety basics,Customer care", BrowseTestData.texts(newest, R.id.sliderTitle));

        // tapping Leads turns the pager to the leads page
        tabs.getChildAt(2).performClick();
        // The tab's index matches the pager page, so tapping child 2 should land on page 2.
        assertEquals(2, pages.getCurrentItem());
    }

    /** Signs in at the stand-in and stores the session as the login screen does, first sync done. */
    private static void signIn(String values) throws Exception {
        // Characters 0, 1 and 2 of values become content, reporting and leads, for example "101"
        // gives "1", "0", "1". A string shorter than three characters makes substring throw.
        // is_first_time is false, so Home skips its first sync unless a caller changes it.
        LaunchTestData.signIn("alice", "secret1")
                .putBoolean("already_login", true)
                .putBoolean("is_first_time", false)
                .putString("uid", "12")
                .putString("username", "alice")
                .putString("password", "secret1")
                .putString("values", values)
                .putString("content", values.substring(0, 1))
                .putString("reporting", values.substring(1, 2))
                .putString("leads", values.substring(2, 3))
                .commit();
    }

    private static void idle(int times) {
        // Each round sleeps so background threads can progress, then runs every task queued on the
        // main looper. An interrupt is rethrown unchecked so the test fails instead of hanging.
        for (int i = 0; i < times; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A channel, two modules, a report and a lead at the stand-in, for a user with these flags (content, reporting, leads). */
    private void serveAll(String flags) throws Exception {
        // The server from startServer is stopped first; the one built below is the one the @After
        // method stops.
        server.stop();
        // Timestamps are in seconds: module 31 is 60 s old and module 32 is 120 s old, so 31 is
        // newer. The report is due one day (86400 s) ahead.
        long now = System.currentTimeMillis() / 1000L;
        server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1',picture:'',roles:{'2':'authenticated user'}}"))
                .put("user_profile", new JSONObject("{uid:'12',user_pic:'',home_image:'',home_images:["
                        + "{fid:'901',filemime:'image/png',url:'https://apps.example/files/901.png',entity_id:'31',entity_type:'module'},"
                        + "{fid:'902',filemime:'image/png',url:'https://apps.example/files/902.png',entity_id:'32',entity_type:'module'}],"
                        + "user_attributes:{first_name:'Alice',last_name:'Smith',content:'" + flags.charAt(0) + "',reporting:'" + flags.charAt(1)
                        + "',leads:'" + flags.charAt(2) + "'},"
                        + "garmevo_insights:'0',kpi_enabled:'0',fx_enabled:'0',lp_enabled:'0',top_themes:'',user_points:'0'}"))
                .put("channels", new JSONObject("{chid:'1',channel_name:'Sales',channel_desc:'',channel_tags:'',channel_weight:'1',"
                        + "channel_manager:'1',channel_managers:'',channel_image:'',channel_status:'0',created_by:'1',created_date:'" + now + "'}"))
                .put("modules", new JSONObject("{mid:'31',chid:'1',module_name:'Safety basics',module_desc:'',module_created_on:'" + (now - 60)
                        + "',module_status:'0',module_channel_status:'0',module_enddate:'0'}"))
                .put("modules", new JSONObject("{mid:'32',chid:'1',module_name:'Customer care',module_desc:'',module_created_on:'" + (now - 120)
                        + "',module_status:'0',module_channel_status:'0',module_enddate:'0'}"))
                .put("reports", new JSONObject().put("rid", 7).put("rdid", 1).put("nid", 40).put("title", "Store audit")
                        .put("gid", "3").put("status", 1).put("occurrence_duedate", String.valueOf(now + 86400)))
                .put("leads", new JSONObject().put("lead_cid", 1).put("lead_c_name", "Ada Lovelace").put("lead_c_email_id", "ada@example.com")
                        .put("lead_c_mobile", "555001").put("lead_c_city", "Pune").put("lead_c_pin", "411001").put("lead_c_lat", "")
                        .put("lead_c_lng", "").put("lead_mid", 1).put("lead_c_notes", "").put("lead_c_created_on", now)
                        .put("lead_c_updated_on", now).put("lead_c_assigned_type", 0).put("lead_c_assigned_account", "")
                        .put("lead_c_created_by", "12").put("lead_c_stage", 31).put("lead_c_product", 11).put("lead_c_program", 0)
                        .put("lead_c_source", 0).put("lead_c_status", 0).put("lead_m_guid", "g1").put("lead_c_closure", "0")
                        .put("created_by", "alice").put("lead_c_closed", "0"))
                .start();
    }

    /**
     * Home right after login (its flags not stored yet): the first sync, with the jobs Home queues run as the
     * job scheduler would, while the sync is under way or once it is done.
     */
    private static HomePageActivity firstSync(boolean jobsLast) throws Exception {
        // Every first-sync test starts from BrowseTestData.fresh() before signing in with all
        // three flags on.
        BrowseTestData.fresh();
        signIn("111");
        // Setting is_first_time and removing values sends Home down its first-sync path. Its tab
        // flags then come from the served profile, not from the session.
        prefs().edit().putBoolean("is_first_time", true).remove("values").commit();
        Intent next = LaunchTestData.next(Robolectric.setupActivity(LauncherActivity.class));
        org.robolectric.android.controller.ActivityController<HomePageActivity> screen =
                Robolectric.buildActivity(HomePageActivity.class, next).create();
        if (!jobsLast) {
            runJobs();
        }
        HomePageActivity home = screen.start().postCreate(null).resume().visible().get();
        // Home is taken to clear is_first_time when the sync ends. The default true keeps the loop
        // waiting while the key is still set, and the loop gives up after 400 rounds (about 10 s).
        for (int i = 0; i < 400 && prefs().getBoolean("is_first_time", true); i++) {
            idle(1);
        }
        // Another 80 rounds let the screen redraw with the synced data before any jobs run or
        // results are checked.
        idle(80);
        if (jobsLast) {
            runJobs();
            idle(20);
        }
        return home;
    }

    /** The jobs Home queues in onCreate. */
    private static void runJobs() {
        Context app = RuntimeEnvironment.getApplication();
        // onHandleWork is called directly on a created service, so each job runs to completion on
        // the test thread in this order, with no scheduler involved.
        Robolectric.buildService(DownloadService.class).create().get().onHandleWork(new Intent(app, DownloadService.class));
        // All four content extras are true, so quizzes, HTML, polls and quiz scores are all
        // requested.
        Robolectric.buildService(DownloadContentService.class).create().get().onHandleWork(new Intent(app, DownloadContentService.class)
                .putExtra("Quiz", true).putExtra("HTML", true).putExtra("Poll", true).putExtra("QuizScore", true));
        Robolectric.buildService(DownloadLeadService.class).create().get().onHandleWork(new Intent(app, DownloadLeadService.class));
    }

    /** The page of Home's bottom tab at this position, once the tab is tapped. */
    private static Fragment tab(HomePageActivity home, int position) {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(position).performClick();
        // The pause lets the pager settle, because getPrimaryFragment reports the page the adapter
        // last made current.
        idle(20);
        return ((HomePageActivity.HomePagerAdapter) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter()).getPrimaryFragment();
    }

    private static android.content.SharedPreferences prefs() {
        // firstSync reads and writes is_first_time in this file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
    }

    private static HomeFragment homeTab(HomePageActivity home) {
        // The fragment list can hold pages whose views are gone, so the first HomeFragment with a
        // live view is used. When none has a view, the test fails with an AssertionError.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment && fragment.getView() != null) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no home tab");
    }

    @Test
    public void theFirstSyncPullsModulesReportsAndLeadsAndTheDashboardShowsThem() throws Exception {
        serveAll("111");
        HomePageActivity home = firstSync(false);
        // The progress region is hidden once the first sync has finished.
        assertEquals(android.view.View.GONE, home.findViewById(R.id.progressbarregion).getVisibility());
        // With flags "111", Home plus one tab for each of the three flags makes four tabs.
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildCount());

        android.view.View tab = homeTab(home).getView();
        RecyclerView newest = tab.findViewById(R.id.top_modules_list);
        assertEquals("Safety basics,Customer care", BrowseTestData.texts(newest, R.id.sliderTitle));
        RecyclerView reports = tab.findViewById(R.id.reports_list);
        assertEquals("Store audit", BrowseTestData.texts(reports, R.id.reportTitle));
        // the carousel: one page for each of the profile's home images
        com.synnapps.carouselview.CarouselView carousel = tab.findViewById(R.id.carousel);
        assertEquals(android.view.View.VISIBLE, carousel.getVisibility());
        assertEquals(2, carousel.getPageCount());

        // the dashboard cards: one channel with modules and two modules; one lead
        assertEquals("1", ((TextView) tab.findViewById(R.id.completedText)).getText().toString());
        assertEquals("2", ((TextView) tab.findViewById(R.id.totalText)).getText().toString());
        // the third card page, the leads one
        ViewPager cards = tab.findViewById(R.id.view_pager);
        assertEquals(3, cards.getAdapter().getCount());
        // The measure and layout calls force a layout pass, so the pager attaches the page at
        // index 2.
        cards.setCurrentItem(2);
        cards.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1000, 1000);
        idle(20);
        Fragment leads = null;
        // The loop keeps the last DashboardFragment among the home tab's children, which is taken
        // to be the leads card that was just attached.
        for (Fragment card : homeTab(home).getChildFragmentManager().getFragments()) {
            leads = card instanceof app.modules.DashboardFragment ? card : leads;
        }
        assertEquals("1", ((TextView) leads.getView().findViewById(R.id.totalLeadsText)).getText().toString());
    }

    @Test
    public void theFormsTabListsTheFormsTheFirstSyncPulled() throws Exception {
        serveAll("111");
        // With flags "111", the tab at position 2 is the forms tab. The jobs run after the sync,
        // so the report is already stored when the tab opens.
        Fragment forms = tab(firstSync(true), 2);
        RecyclerView list = null;
        for (Fragment page : forms.getChildFragmentManager().getFragments()) {
            // The list is taken from the last OnDemandListFragment that still has a view, since
            // detached pages have none.
            list = page instanceof OnDemandListFragment && page.getView() != null ? page.getView().findViewById(R.id.report_list) : list;
        }
        assertEquals("Store audit", BrowseTestData.texts(list, R.id.text_title));
    }

    @Test
    public void afterTheFirstSyncEachTabShowsItsOwnKindOfPage() throws Exception {
        // "010" enables only reporting, so Home and the forms tab are the only two tabs.
        serveAll("010");
        HomePageActivity home = firstSync(true);
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildCount());
        assertTrue(tab(home, 1) instanceof FormsFragment);
    }

    @Test
    public void searchOnHomeFindsAModuleByPartOfItsName() throws Exception {
        serveAll("111");
        HomeFragment tab = homeTab(firstSync(false));
        // the user taps the search icon in the bar, then types in the field it brings up
        android.view.View open = tab.getView().findViewById(R.id.open_search);
        // The search icon must be on screen before it is tapped, and again after clearing.
        LaunchTestData.assertOnScreen(open);
        open.performClick();
        TextView input = tab.getView().findViewById(R.id.search_input);
        LaunchTestData.assertOnScreen(input);
        input.setText("care");
        idle(40);
        RecyclerView results = tab.getView().findViewById(R.id.search_results);
        assertEquals(android.view.View.VISIBLE, results.getVisibility());
        // A 4000-pixel-tall layout makes the RecyclerView bind every result row as a child, so the
        // loop below sees all of them.
        results.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1000, 4000);
        StringBuilder found = new StringBuilder();
        for (int i = 0; i < results.getChildCount(); i++) {
            TextView name = results.getChildAt(i).findViewById(R.id.result_name);
            TextView title = results.getChildAt(i).findViewById(R.id.result_title);
            // Each row shows either a section name or an item title; the visible one is recorded.
            // "care" matches only "Customer care", so the result is a "Modules" header followed by
            // that module.
            found.append(found.length() > 0 ? "," : "").append(name.getVisibility() == android.view.View.VISIBLE ? name.getText() : title.getText());
        }
        assertEquals("Modules,Customer care", found.toString());
        // clearing closes the field and brings the bar back with its search icon
        tab.getView().findViewById(R.id.clear_search).performClick();
        LaunchTestData.assertOnScreen(open);
    }

    @Test
    public void aServedAppVersionAboveTheAppsBringsTheUpdatePromptAfterHomesSync() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The served version starts equal to the installed versionCode, so the sync inside
        // firstSync must not prompt.
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        JSONObject served = new JSONObject().put("version_code", version);
        server.put("apk_version", served);
        firstSync(true);
        assertEquals(0, updatePrompts());
        // the next sync of Home's after a newer version is served
        served.put("version_code", version + 1);
        // Running the sync job again after the served version is raised to one above the installed
        // one should bring up exactly one prompt.
        Robolectric.buildService(DownloadService.class).create().get().onHandleWork(new Intent(app, DownloadService.class));
        idle(20);
        assertEquals(1, updatePrompts());
    }

    /** How many dialogs up show the update message. */
    private static int updatePrompts() {
        int count = 0;
        // Dialogs that were shown but later closed can stay in this list, so only dialogs still
        // showing with the update message text are counted.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            count += dialog.isShowing() && message != null
                    && message.getText().toString().equals(RuntimeEnvironment.getApplication().getString(R.string.update_available_message)) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void withNoNetworkRefreshingHomeShowsTheNoConnectionMessage() throws Exception {
        signIn("101");
        BrowseTestData.store(BrowseTestData.module("31", "1", "Safety basics"));
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before Home is built.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Home is built without the launcher's intent, so it starts with no extras.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        idle(40);
        HomeFragment tab = homeTab(home);
        // The spinner is set first so the test can check that the no-network path turns it off
        // again.
        tab.swipeRefresh.setRefreshing(true);
        // setRefreshing does not call the listener, so the layout's private listener is read by
        // reflection and onRefresh is called on it directly, as a swipe would.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(tab.swipeRefresh)).onRefresh();
        assertEquals("Please turn on your Wi-Fi or Mobile Data to continue.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!tab.swipeRefresh.isRefreshing());
    }
}
