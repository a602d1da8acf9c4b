/*
 * Tests the profile's leaderboard, rewards and certificate tabs and the badge screens end to end
 * under Robolectric. They run against a local AppServer that setUp seeds with one user, two
 * leaderboard periods, two rewards and a certificate template. setUp resets the static filters and
 * the database, starts the server and signs in, keeping the session cookie and token for tests
 * that call ApiService directly; tearDown stops the server. Each test stores whatever the server
 * does not hold in the local database, opens its screen through the app's own navigation, then
 * polls with waitFor, because the screens load on other threads and post late. Rows are read
 * either by binding view holders by hand or by laying lists out at a fixed size.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.Activity.BrowseTestData.NOW;
import static garmevo.infogeonlib.Activity.BrowseTestData.db;
import static garmevo.infogeonlib.Activity.BrowseTestData.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.modules.RewardsFragment;
import appserver.AppServer;
import garmevo.infogeonlib.POJO.Badges;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.POJO.RewardsDataBean;
import network.ApiService;

/**
 * The profile's leaderboard, rewards, badges and certificates, with three users on the
 * leaderboard, two rewards, two badges (one earned) and a certificate template in the stand-in.
 * Each job starts from LauncherActivity: the profile's tabs from Home's drawer, the badges from Home's list.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    /**
     * Started in setUp and stopped in tearDown; tests read the requests it received.
     */
    private AppServer server;
    /**
     * Session values that sign-in left in the "garvezo" preferences, passed to the ApiService
     * calls the tests make themselves.
     */
    private String cookie;
    private String token;

    @Before
    public void setUp() throws Exception {
        // an empty database and the "All" group, MTD, as at app start: statics outlive other tests
        BrowseTestData.fresh();
        // These fields are static, so a value left by an earlier test would change which group and
        // period the profile loads.
        ProfileActivityTab.allGroupId = "";
        ProfileActivityTab.groupFilterName = "All";
        // With period 1, the test expects the board stored under key '1' below: three leaders, and
        // the user's score 40 at rank 2.
        LeaderboardFragment.period = 1;
        // The leaderboards record has gid '' to match allGroupId above; putting "rewards" twice
        // gives the two rewards that the pull returns.
        server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1'}"))
                .put("leaderboards", new JSONObject("{gid:'',leaderboard_updated:1700000000,leaderboard:{"
                        + "'1':{score:'40',rank:'2',leaders:[" + leader("21", "ada", "Lovelace", 90) + "," + leader("12", "alice", "Smith", 40)
                        + "," + leader("22", "alan", "Turing", 10) + "]},"
                        + "'2':{score:'120',rank:'1',leaders:[" + leader("12", "alice", "Smith", 120) + "]}}}"))
                .put("rewards", reward("1", "Top seller", "1", "500"))
                .put("rewards", reward("2", "Great week", "0", ""))
                .put("certificate_templates", new JSONObject("{mid:'11',url:'https://cdn.example/certificates/11.png'}"))
                .start();
        // signIn returns the preferences editor, so uid 12 is added and committed in the same
        // write; 12 is the to_user of both rewards and one of the leaders.
        LaunchTestData.signIn("alice", "secret1").putString("uid", "12").commit();
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        // An empty string is the fallback when sign-in stored no value.
        cookie = prefs.getString("Cookie", "");
        token = prefs.getString("token", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds one leader in org.json's lenient syntax (single quotes, bare keys); score is a number
     * while rank and the board score are strings, and the picture path ends in the uid.
     */
    private static String leader(String uid, String first, String last, int score) {
        return "{uid:'" + uid + "',first_name:'" + first + "',last_name:'" + last + "',email_id:'" + first + "@example.com',"
                + "role:'User',score:" + score + ",picture:'https://cdn.example/users/" + uid + ".png'}";
    }

    /**
     * reward_checked carries the won flag, "1" or "0", and amount is empty for a reward without
     * one; both rewards go from user 3 to user 12 and start unviewed.
     */
    private static JSONObject reward(String rwdid, String title, String won, String amount) throws Exception {
        return new JSONObject().put("rwdid", rwdid).put("cmid", "0").put("from_user", "3").put("to_user", "12")
                .put("title", title).put("description", title + " reward").put("reward_checked", won)
                .put("currency_option", "INR").put("amount", amount).put("created_on", NOW).put("updated_on", NOW)
                .put("created_by", "3").put("status", "1").put("from_name", "Bob Manager").put("viewed", 0);
    }

    /**
     * At most 100 rounds; each moves the looper clock 100 ms and sleeps 100 ms of real time, so
     * delayed posts and background threads both get about ten seconds. It does not fail on a
     * timeout; the assertions after it do.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            // the screens wait (postDelayed) before they show what they read: let the clock move
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // A last pass runs whatever was posted after the final check.
        ShadowLooper.idleMainLooper();
    }

    /** Home, as LauncherActivity opens it for the stored session with all three sections ("111"). */
    private static HomePageActivity home() {
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putString("values", "111").commit();
        return LaunchTestData.home();
    }

    /** The profile, opened from Home's drawer after LauncherActivity. */
    private static ProfileActivityTab profile() {
        // Opens the profile through the drawer item labelled with R.string.profile.
        return ProfileTestData.open(ProfileActivityTab.class, R.string.profile);
    }

    /** The profile's tab of this type, once its view is made. */
    private static <T extends Fragment> T tab(ProfileActivityTab profile, Class<T> type) throws Exception {
        // A one-slot array, so the lambda can write the result; the last matching fragment that
        // has a built view wins.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
                found[0] = type.isInstance(fragment) && fragment.getView() != null ? fragment : found[0];
            }
            return found[0] != null;
        });
        // Fails here if the tab never got its view within the wait.
        assertNotNull(found[0]);
        return type.cast(found[0]);
    }

    /** The intent a badge list's row with this title starts when tapped (a row fills the list's width: it is scrolled to). */
    private static Intent openBadge(android.app.Activity screen, RecyclerView list, String title) {
        // Rows are only made for positions the list has laid out, so each position is scrolled to
        // and laid out before its view holder is read; without that,
        // findViewHolderForAdapterPosition returns null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layOut(list);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.badgeTitle)).getText().toString().equals(title)) {
                // The tap lands on the row's badgeItemLayout rather than the row itself, and the
                // started intent is consumed and checked.
                row.findViewById(R.id.badgeItemLayout).performClick();
                Intent open = shadowOf(screen).getNextStartedActivity();
                assertEquals(BadgeDetailsActivity.class.getName(), open.getComponent().getClassName());
                return open;
            }
        }
        throw new AssertionError("no badge " + title);
    }

    /**
     * Exact 1000 × 4000 px specs let the list lay out its children without being attached to a
     * window.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
    }

    /**
     * Builds a detached view holder with the position's own view type and binds it, so the
     * returned view shows exactly what the adapter sets for that item.
     */
    private static TextView row(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView.findViewById(id);
    }

    @Test
    public void leaderboardListsUsersByPointsWithTheUsersRank() throws Exception {
        ProfileActivityTab profile = profile();
        LeaderboardFragment board = tab(profile, LeaderboardFragment.class);
        RecyclerView list = board.getView().findViewById(R.id.leaderRecycler);
        // The adapter is set before the rows arrive, so the wait is on a count of 3, not only on
        // the adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        assertEquals(3, list.getAdapter().getItemCount());
        // The lower-case first name sent by the server is shown capitalised and joined with the
        // last name; row 0 holds the top score, 90.
        assertEquals("Ada Lovelace", row(list, 0, R.id.name).getText().toString());
        assertEquals("Score: 90", row(list, 0, R.id.score).getText().toString());
        // the first three rows carry medals instead of numbers
        assertEquals(View.GONE, row(list, 2, R.id.rank).getVisibility());
        // The medal is looked up through the rank view's parent, so it must sit in the same
        // container as the rank text.
        assertEquals(View.VISIBLE, ((View) row(list, 2, R.id.rank).getParent()).findViewById(R.id.medal_badge).getVisibility());
        // the user's own rank (2) shows as a badge beside the points
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rankBadge).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.rankText).getVisibility());
        // Score 40 is the board's own score field for this user, not the sum of the leaders'
        // scores.
        assertEquals("Score: 40", ((TextView) profile.findViewById(R.id.pointsText)).getText().toString());
        // the answer is kept, so the next visit shows it without asking again
        assertFalse(db().getValueByKey("").isEmpty());
    }

    @Test
    public void rewardsListOpensAWonRewardWithItsAmount() throws Exception {
        ArrayList<RewardsDataBean> rewards = new ArrayList<>();
        // Pulls the rewards with the session cookie and token and "0" as the last argument,
        // mapping each JSON field into a bean; viewed, an int on the wire, is stored as a string.
        org.json.JSONArray pulled = new org.json.JSONArray(ApiService.pullRewards(cookie, token, "0"));
        for (int i = 0; i < pulled.length(); i++) {
            JSONObject r = pulled.getJSONObject(i);
            RewardsDataBean bean = new RewardsDataBean();
            bean.setRwdid(r.getString("rwdid"));
            bean.setTitle(r.getString("title"));
            bean.setDescription(r.getString("description"));
            bean.setReward_checked(r.getString("reward_checked"));
            bean.setCurrency_option(r.getString("currency_option"));
            bean.setAmount(r.getString("amount"));
            bean.setCreated_on(r.getString("created_on"));
            bean.setFrom_name(r.getString("from_name"));
            bean.setViewed_time(String.valueOf(r.getInt("viewed")));
            rewards.add(bean);
        }
        // The rewards tab reads the database, so the pulled rewards are saved before the profile
        // opens.
        db().saveRewards(rewards);

        RewardsFragment fragment = tab(profile(), RewardsFragment.class);
        RecyclerView list = fragment.getView().findViewById(R.id.rewardsRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Two rewards: the won one with amount 500, and the other with none.
        assertEquals(2, list.getAdapter().getItemCount());
        // The position of the won reward is taken from getRewards: 0 if it comes first, otherwise
        // 1.
        int won = "Top seller".equals(db().getRewards("").get(0).getTitle()) ? 0 : 1;
        // The holder is created with view type 0 but bound at the won reward's position.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, won);
        // The amount text joins the currency option and the amount with a space: "INR" and "500"
        // give "INR 500".
        assertEquals("INR 500", ((TextView) holder.itemView.findViewById(R.id.rewardAmount)).getText().toString());

        holder.itemView.performClick();
        Intent details = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PriceRewardActivity.class.getName(), details.getComponent().getClassName());
        // The extra carries the bare amount "500", without the currency.
        assertEquals("500", details.getStringExtra("Price"));

        PriceRewardActivity screen = Robolectric.buildActivity(PriceRewardActivity.class, details).setup().get();
        assertEquals("INR 500", ((TextView) screen.findViewById(R.id.amountText)).getText().toString());
        assertEquals("Top seller", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        // a first view is recorded on the server
        waitFor(() -> !server.received("rewards_time/upload").isEmpty());
        assertEquals("award", server.received("rewards_time/upload").get(0).getJSONObject("data").getString("type"));
    }

    private static Badges badge(String bmlid, String title, int completed) throws Exception {
        // zeroed fills the bean's fields first, so only the values below differ between badges;
        // each badge starts as a module badge for module 11 needing 50 points, with an image path
        // ending in its bmlid.
        Badges badge = ModulePageTest.zeroed(new Badges());
        badge.setBmlid(bmlid);
        badge.setBadge_title(title);
        badge.setBadge_completed(completed);
        badge.setBased_on_type("Modules");
        badge.setBased_on_module("11");
        badge.setBased_on_point("50");
        badge.setPre_qualification_badges("");
        badge.setBadge_img("https://cdn.example/badges/" + bmlid + ".png");
        badge.setBadge_got_on(NOW);
        badge.setCreated_on(NOW);
        return badge;
    }

    @Test
    public void badgesShowEarnedAndLockedOnesAndTheBadgesModules() throws Exception {
        // Module 11 is the one both badges name in based_on_module, so it is the module the badge
        // screen lists.
        ModulesDataBean safety = module("11", "1", "Safety");
        BrowseTestData.store(safety);
        Badges expert = badge("6", "Expert", 0);
        expert.setBased_on_type("Points");
        // Badge 5 is earned (completed 1) and module-based; badge 6 is locked and points-based.
        db().upsertBadges(new ArrayList<>(Arrays.asList(badge("5", "Starter", 1), expert)));

        // Home lists the badges; a points badge lists all badges: locked ones come first and are drawn grey
        HomePageActivity home = home();
        // The last HomeFragment with a built view is kept, since Home's manager also holds other
        // fragments.
        HomeFragment homeTab = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            homeTab = fragment instanceof HomeFragment && fragment.getView() != null ? (HomeFragment) fragment : homeTab;
        }
        RecyclerView homeBadges = homeTab.getView().findViewById(R.id.channels_list);
        // Both stored badges are awaited as rows on Home.
        waitFor(() -> homeBadges.getAdapter() != null && homeBadges.getAdapter().getItemCount() == 2);
        Intent points = openBadge(home, homeBadges, "Expert");
        assertEquals("6", points.getStringExtra("badge_id"));
        // The details screen of the points badge lists every badge in badgeList.
        BadgeDetailsActivity pointsScreen = Robolectric.buildActivity(BadgeDetailsActivity.class, points).setup().get();
        waitFor(() -> ((RecyclerView) pointsScreen.findViewById(R.id.badgeList)).getAdapter() != null);

        RecyclerView badges = pointsScreen.findViewById(R.id.badgeList);
        assertEquals(2, badges.getAdapter().getItemCount());
        // Position 0 holds the locked badge, whose image carries a colour filter; the earned badge
        // at position 1 has none.
        RecyclerView.ViewHolder locked = badges.getAdapter().createViewHolder(badges, 0);
        badges.getAdapter().bindViewHolder(locked, 0);
        assertEquals("Expert", ((TextView) locked.itemView.findViewById(R.id.badgeTitle)).getText().toString());
        assertNotNull(((ImageView) locked.itemView.findViewById(R.id.badgeImage)).getColorFilter());
        RecyclerView.ViewHolder earned = badges.getAdapter().createViewHolder(badges, 0);
        badges.getAdapter().bindViewHolder(earned, 1);
        assertEquals("Starter", ((TextView) earned.itemView.findViewById(R.id.badgeTitle)).getText().toString());
        assertNull(((ImageView) earned.itemView.findViewById(R.id.badgeImage)).getColorFilter());

        // a module badge, opened from that list, lists the modules it is earned by
        Intent open = openBadge(pointsScreen, badges, "Starter");
        // Opening a badge from this list starts the same details screen, now for badge 5, whose
        // type is Modules.
        assertEquals("5", open.getStringExtra("badge_id"));
        BadgeDetailsActivity screen = Robolectric.buildActivity(BadgeDetailsActivity.class, open).setup().get();
        RecyclerView modules = screen.findViewById(R.id.moduleList);
        // The modules list fills after the screen loads, so the wait is on a non-empty count.
        waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() > 0);
        assertEquals(1, modules.getAdapter().getItemCount());
        assertEquals("Safety", row(modules, 0, R.id.primaryResourceTitleId).getText().toString());
        // Safety is not completed: the Completed tab lists no module and says so
        View completed = screen.findViewById(R.id.completedTab);
        // The Completed tab is checked to be on screen before it is tapped.
        LaunchTestData.assertOnScreen(completed);
        completed.performClick();
        // Safety has no completion date or pass status set in this test, and the Completed tab
        // shows 0 rows and the empty text.
        assertEquals(0, modules.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyStateText).getVisibility());
    }

    @Test
    public void certificateOfACompletedModuleShowsFullScreen() throws Exception {
        ModulesDataBean safety = module("11", "1", "Safety");
        // A completion date and pass status "1" make Safety the completed module that the
        // certificates list below shows.
        safety.setCompleted_date(NOW);
        safety.setPass_status("1");
        BrowseTestData.store(safety);
        // The templates are fetched from the server with the session values and stored as the raw
        // response under cert_templates_data before the profile opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit()
                .putString("cert_templates_data", ApiService.getCertificateTemplates(cookie, token, "0")).commit();

        ProfileActivityTab profile = profile();
        CertificateListFragment list = tab(profile, CertificateListFragment.class);
        RecyclerView grid = list.getView().findViewById(R.id.certificate_list);
        waitFor(() -> grid.getAdapter() != null);
        // One certificate: the single completed module.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Safety", row(grid, 0, R.id.text_module_name).getText().toString());

        // The grid is laid out so that getChildAt(0) returns a real child to tap.
        layOut(grid);
        grid.getChildAt(0).performClick();
        // The intent is read from the profile activity, which hosts the certificate fragment.
        Intent open = shadowOf(profile).getNextStartedActivity();
        assertEquals(CertificateViewPageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("11", open.getStringExtra("mid"));
        CertificateViewPageActivity page = Robolectric.buildActivity(CertificateViewPageActivity.class, open).setup().get();
        // The page fills its title and loads its WebView later, so both are waited for.
        waitFor(() -> "Safety".contentEquals(((TextView) page.findViewById(R.id.module_title)).getText())
                && shadowOf((android.webkit.WebView) page.findViewById(R.id.certificate_webview)).getLastLoadedUrl() != null);
        // The loaded URL is the template the server holds for mid 11, the module carried in the
        // intent.
        assertEquals("https://cdn.example/certificates/11.png",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.certificate_webview)).getLastLoadedUrl());

        // Tapping the image passes the same URL to the full-screen page.
        page.findViewById(R.id.certificate_image).performClick();
        Intent full = shadowOf(page).getNextStartedActivity();
        assertEquals(CertificateFullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("https://cdn.example/certificates/11.png", full.getStringExtra("url"));
    }
}
