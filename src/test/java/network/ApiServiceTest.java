/*
 * Calls ApiService's static requests against an AppServer seeded with one user and one module.
 * Each call's HTTP status is read from the static lastStatusCode it leaves behind. The session a
 * login opens is then passed to the later calls: a session_name=sessid cookie plus the token.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import appserver.AppServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * Only login takes an address; validateSession and pullModules are called here without one.
     */
    private static final String LOGIN_URL = "https://apps.company.example/infocapture/user/login";
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets alice, with password secret1 and uid 12, plus a module titled Safety
        // basics.
        server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1',picture:'null',roles:{'5':'Company Admin'}}"))
                .put("modules", new JSONObject("{nid:'3',title:'Safety basics'}"))
                .start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginOpensSessionThatPullsModules() throws Exception {
        JSONObject login = new JSONObject(ApiService.login("alice", "secret1", LOGIN_URL));
        assertEquals("200", ApiService.lastStatusCode);
        assertEquals("Company Admin", login.getJSONObject("user").getJSONObject("roles").getString("5"));
        // The cookie is the session name and id joined with "=".
        String cookie = login.getString("session_name") + "=" + login.getString("sessid");

        ApiService.validateSession(cookie, login.getString("token"), "12");
        assertEquals("200", ApiService.lastStatusCode);
        JSONArray modules = new JSONArray(ApiService.pullModules(cookie, login.getString("token"), "0"));
        assertEquals("Safety basics", modules.getJSONObject(0).getString("title"));
    }

    @Test
    public void wrongPasswordAndStaleSessionAreRefused() {
        ApiService.login("alice", "wrong", LOGIN_URL);
        assertEquals("401", ApiService.lastStatusCode);
        // A session the server never issued gets 403, unlike the 401 for a wrong password.
        ApiService.validateSession("SESSold=1", "old", "12");
        assertEquals("403", ApiService.lastStatusCode);
    }

    @Test
    public void unreachableHostLeavesStatusZero() {
        // When no response comes, the call gives null and lastStatusCode stays "0".
        assertNull(ApiService.login("alice", "secret1", "https://unknown-host.example/infocapture/user/login"));
        assertEquals("0", ApiService.lastStatusCode);
        // With the server stopped, pullModules fails the same way as the unknown host.
        server.stop();
        assertNull(ApiService.pullModules("SESSx=1", "t", "0"));
        assertEquals("0", ApiService.lastStatusCode);
    }
}
