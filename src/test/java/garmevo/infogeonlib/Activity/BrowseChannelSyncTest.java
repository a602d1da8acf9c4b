/*
 * Checks that Home, opened for a first-time session, stores the two channels the server holds and
 * broadcasts a successful channel result. Each test gets a server seeded with two channels and a
 * user; it is stopped after the test even when an assertion fails.
 */
package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import appserver.AppServer;
import garmevo.infogeonlib.POJO.ContentListDataBean;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseChannelSyncTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1'}"))
                .put("channels", new JSONObject("{chid:'1',channel_name:'Sales',channel_desc:'d',channel_tags:'',channel_weight:'1',channel_manager:'1',channel_managers:'',channel_image:'',channel_status:'0',created_by:'1',created_date:'100'}"))
                .put("channels", new JSONObject("{chid:'2',channel_name:'Service',channel_desc:'d',channel_tags:'',channel_weight:'2',channel_manager:'1',channel_managers:'',channel_image:'',channel_status:'0',created_by:'1',created_date:'200'}"))
                .start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void syncStoresTheChannelsTheServerHolds() throws Exception {
        // Resets local data first so channels left from another test are not counted.
        BrowseTestData.fresh();
        // Home, as the start opens it for a fresh session, loads the channels
        LaunchTestData.signIn("alice", "secret1").putString("uid", "12").putBoolean("is_first_time", true).commit();
        LaunchTestData.home();
        List<ContentListDataBean> channels = new app.database.LocalDatabase(RuntimeEnvironment.getApplication()).getChannels("", "20");
        // Polls up to 100 rounds, 50 ms apart, until two channels are stored and a broadcast
        // exists; the channel list is queried again each round.
        for (int i = 0; i < 100 && (channels.size() < 2 || shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            channels = new app.database.LocalDatabase(RuntimeEnvironment.getApplication()).getChannels("", "20");
        }
        assertEquals(2, channels.size());
        // The first broadcast is expected to be the channel result, carrying Success 1.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("garmevo.garvezo.intent.action.DATA_PROCESS_CHANNEL_RESPONSE", sent.getAction());
        assertEquals(1, sent.getIntExtra("Success", 0));
    }
}
