package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import network.ApiService;
import utils.JsonUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home after sign-in: the bottom tabs the user's flags allow, and what the home tab shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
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
        signIn("101");
        ModulesDataBean first = BrowseTestData.module("31", "1", "Safety basics");
        first.setCreated_date(BrowseTestData.NOW);
        ModulesDataBean second = BrowseTestData.module("32", "2", "Customer care");
        second.setCreated_date(String.valueOf(Long.parseLong(BrowseTestData.NOW) - 60));
        BrowseTestData.store(first, second);

        Intent next = waitForNext(Robolectric.setupActivity(LauncherActivity.class));
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        idle(40);

        // content "1", reporting "0", leads "1": Home, Content and Leads
        ViewGroup tabs = home.findViewById(R.id.bottom_navigation);
        assertEquals(3, tabs.getChildCount());
        assertEquals(home.getString(R.string.tab_home), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(home.getString(R.string.tab_content), ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(home.getString(R.string.tab_leads), ((TextView) tabs.getChildAt(2)).getText().toString());

        ViewPager pages = home.findViewById(R.id.view_pager);
        assertEquals(3, pages.getAdapter().getCount());
        Fragment page = ((HomePageActivity.HomePagerAdapter) pages.getAdapter()).getItem(0);
        assertTrue(page instanceof HomeFragment);

        // the home tab: the newest modules, newest first
        HomeFragment homeTab = (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        RecyclerView newest = homeTab.getView().findViewById(R.id.top_modules_list);
        assertEquals(2, newest.getAdapter().getItemCount());
        assertEquals("Safety basics,Customer care", BrowseTestData.texts(newest, R.id.sliderTitle));

        // tapping Leads turns the pager to the leads page
        tabs.getChildAt(2).performClick();
        assertEquals(2, pages.getCurrentItem());
    }

    /** Signs in at the stand-in and stores the session as the login screen does, first sync done. */
    private static void signIn(String values) {
        String reply = ApiService.login("alice", "secret1", "https://apps.company.example/infocapture/user/login");
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit()
                .putBoolean("already_login", true)
                .putBoolean("is_first_time", false)
                .putString("uid", "12")
                .putString("username", "alice")
                .putString("password", "secret1")
                .putString("token", JsonUtils.getValue(reply, "token"))
                .putString("Cookie", JsonUtils.getValue(reply, "session_name") + "=" + JsonUtils.getValue(reply, "sessid"))
                .putString("values", values)
                .putString("content", values.substring(0, 1))
                .putString("reporting", values.substring(1, 2))
                .putString("leads", values.substring(2, 3))
                .commit();
    }

    /** Lets the launcher's delay and the screen's background work run until the next screen starts. */
    private static Intent waitForNext(Activity activity) {
        for (int i = 0; i < 400 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            idle(1);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle(int times) {
        for (int i = 0; i < times; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
