/*
 * Checks channel browsing. The Content tab lists only the channels that hold stored modules. A
 * channel's details screen lists its modules and keeps them after the filter's select-all. The
 * pins screen lists, searches and opens pins. Most tests seed data through BrowseTestData.store,
 * which inserts channel 1 Sales and channel 2 Service, and then reach the screens through Home as
 * the launcher starts it.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.Activity.BrowseTestData.db;
import static garmevo.infogeonlib.Activity.BrowseTestData.module;
import static garmevo.infogeonlib.Activity.BrowseTestData.store;
import static garmevo.infogeonlib.Activity.BrowseTestData.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import appserver.AppServer;
import network.ApiService;
import res.Ids;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /**
     * Same loop as BrowseTestData.idle: 50 ms sleeps give background threads time between main
     * looper idles.
     */
    private static void idle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aChannelListsItsModules() throws Exception {
        // Modules 11 and 12 belong to channel 1 and module 21 to channel 2.
        store(module("11", "1", "Safety"), module("12", "1", "Sales"), module("21", "2", "Service"));
        // Sales is channel 1's name in store, so the intent carries chid 1 and the details list
        // Safety and Sales but not Service.
        Intent intent = BrowseTestData.channel("Sales");
        assertEquals("1", intent.getStringExtra("chid"));
        ChannelDetailsActivity details = BrowseTestData.open(ChannelDetailsActivity.class, intent);
        // These rounds come on top of open's 20, before the list is read.
        idle(10);
        assertEquals("Safety,Sales", texts((RecyclerView) details.findViewById(Ids.recycler_view), Ids.title));
    }

    @Test
    public void selectAllInTheFilterKeepsEverySubChannelsModules() throws Exception {
        // Both modules sit in channel 1 but in different sub-channels, 5 North and 6 South, so the
        // filter offers two choices.
        garmevo.infogeonlib.POJO.ModulesDataBean north = module("11", "1", "Safety"), south = module("12", "1", "Sales");
        north.setSub_channel_id("5");
        north.setSub_channel_name("North");
        south.setSub_channel_id("6");
        south.setSub_channel_name("South");
        store(north, south);
        ChannelDetailsActivity details = BrowseTestData.open(ChannelDetailsActivity.class, BrowseTestData.channel("Sales"));
        idle(10);
        details.findViewById(Ids.filter_button).performClick();
        android.app.Dialog filter = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // After select all and apply, both sub-channels' modules must still be listed.
        filter.findViewById(Ids.select_all).performClick();
        filter.findViewById(Ids.apply).performClick();
        assertEquals("Safety,Sales", texts((RecyclerView) details.findViewById(Ids.recycler_view), Ids.title));
    }

    @Test
    public void theContentTabListsTheChannelsThatHoldModules() throws Exception {
        // This test builds its session by hand instead of through LaunchTestData.signIn; the user
        // is given the authenticated user role.
        AppServer server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1',picture:'',roles:{'2':'authenticated user'}}"))
                .start();
        try {
            // A direct login returns session_name, sessid and token, and the cookie is stored as
            // name=id.
            JSONObject login = new JSONObject(ApiService.login("alice", "secret1", "https://apps.company.example/infocapture/user/login"));
            // content is 1 while reporting and leads are 0; home() later keeps the stored content
            // value.
            RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit()
                    .putBoolean("already_login", true).putBoolean("is_first_time", false)
                    .putString("uid", "12").putString("username", "alice")
                    .putString("Cookie", login.getString("session_name") + "=" + login.getString("sessid"))
                    .putString("token", login.getString("token"))
                    .putString("values", "100").putString("content", "1").putString("reporting", "0").putString("leads", "0")
                    .commit();
            // channel 2 holds no module, so the tab leaves it out
            BrowseTestData.fresh();
            // Modules are saved only for channels 1 and 3.
            db().insertChannels(java.util.Arrays.asList(BrowseTestData.channel("1", "Sales"), BrowseTestData.channel("2", "Service"),
                    BrowseTestData.channel("3", "Support")));
            db().saveModules(java.util.Arrays.asList(module("11", "1", "Safety"), module("31", "3", "Returns")));

            HomePageActivity home = BrowseTestData.contentTab();
            ChannelListFragment content = null;
            // Same search as BrowseTestData.content, done inline; if several pages match, the last
            // one wins, and the assertion message lists the fragments.
            for (Fragment page : home.getSupportFragmentManager().getFragments()) {
                if (page instanceof ChannelListFragment) {
                    content = (ChannelListFragment) page;
                }
            }
            org.junit.Assert.assertNotNull(String.valueOf(home.getSupportFragmentManager().getFragments()), content);
            RecyclerView channels = content.getView().findViewById(app.res.IdRes.recyclerView);
            assertEquals("Sales,Support", texts(channels, app.res.IdRes.channelName));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }

    @Test
    public void pinsAreListedAndSearched() throws Exception {
        store(module("11", "1", "Safety"), module("21", "2", "Service"));
        // There are two pins: id 1 with flag 0 and id 21 with flag 1. The list names them Sales
        // and Service, and the Sales row opens channel 1.
        db().insertPinWithoutForm("1", "0");
        db().insertPinWithoutForm("21", "1");

        MyPinsListActivity pins = Robolectric.buildActivity(MyPinsListActivity.class).setup().get();
        idle(20);
        RecyclerView list = pins.findViewById(resources.Ids.pinList);
        // The pin inserted second is listed first.
        assertEquals("Service,Sales", texts(list, resources.Ids.itemName));

        ((EditText) pins.findViewById(resources.Ids.searchInput)).setText("serv");
        idle(10);
        assertEquals("Service", texts(list, resources.Ids.itemName));

        ((EditText) pins.findViewById(resources.Ids.searchInput)).setText("");
        idle(10);
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(pins).getNextStartedActivity();
        assertEquals(ChannelDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The Sales pin opens channel details for chid 1.
        assertEquals("1", opened.getStringExtra("chid"));
    }
}
