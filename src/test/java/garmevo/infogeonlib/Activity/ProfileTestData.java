package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;


import appserver.AppServer;

/**
 * The stand-in for the profile, user admin and pulse-check tests: alice (uid 12, role 4, all three
 * sections on, no picture yet) and three users to search, two groups ("North Sales" 1, "South
 * Sales" 2), the invite form's attributes and roles. start() signs alice in. The routes here open
 * the start screens (signed out) and Home's drawer items (signed in) from LauncherActivity.
 */
class ProfileTestData {

    static AppServer start() throws Exception {
        BrowseTestData.fresh();
        AppServer server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1',picture:null}"))
                .put("user_profile", new JSONObject("{uid:'12',user_pic:'',garmevo_insights:'0',"
                        + "user_attributes:{first_name:'Alice',last_name:'Smith',email_id:'alice@example.com',role:'4',content:'1',reporting:'1',leads:'1'},"
                        + "user_groups:[{gid:1,group_name:'North Sales',group_admin:0},{gid:2,group_name:'South Sales',group_admin:1}],"
                        + "attributes:{Region:{'31':'East','32':'West'}},groups:{'1':'North Sales','2':'South Sales'},"
                        + "roles:{'5':'User','4':'Manager'},validate_email:'1',approval_status:'0'}"))
                .put("user_search", user("21", "Ada Lovelace", "0"))
                .put("user_search", user("22", "Alan Turing", "0"))
                .put("user_search", user("23", "Grace Hopper", "7"))
                .put("user_details", new JSONObject("{uid:'21',name:'Ada Lovelace',mobile:'555001',email_id:'ada@example.com',"
                        + "invited_by:'Alice Smith',invited_phone:'555000',invited_email:'alice@example.com',invited_on:'2024-01-02',"
                        + "approved_by:'null',approved_phone:'null',approved_email:'null',approved_on:'null',profile_image:'',"
                        + "status:'0',role:'5',group:{'North Sales':'1'}}"))
                .start();
        LaunchTestData.signIn("alice", "secret1").putString("uid", "12").putString("role", "4").commit();
        return server;
    }

    /** Onboarding, as LauncherActivity starts it when no one is signed in (after its splash and a further second). */
    static OnBoardAppInfoActivity onboarding() {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        Intent next = LaunchTestData.next(launcher);
        ShadowDialog.reset(); // the launcher's Play services dialog: Robolectric has no Play services
        assertEquals(OnBoardAppInfoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OnBoardAppInfoActivity.class, next).setup().get();
    }

    /** The login screen, opened by onboarding's login button. */
    static LoginActivity login() {
        OnBoardAppInfoActivity onboarding = onboarding();
        onboarding.findViewById(R.id.login_button).performClick();
        Intent next = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** The intent Home's drawer item with this title starts, for the stored session with all three sections ("111"). */
    static Intent drawer(Class<? extends android.app.Activity> screen, int title) {
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit().putString("values", "111").commit();
        HomePageActivity home = LaunchTestData.home();
        Intent open = LaunchTestData.drawer(home, home.getString(title));
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return open;
    }

    /** The screen Home's drawer item with this title opens, after LauncherActivity. */
    static <T extends android.app.Activity> T open(Class<T> screen, int title) {
        return Robolectric.buildActivity(screen, drawer(screen, title)).setup().get();
    }

    private static JSONObject user(String uid, String name, String status) throws Exception {
        return new JSONObject().put("uid", uid).put("name", name).put("mobile", "5550" + uid)
                .put("emailId", name.split(" ")[0].toLowerCase() + "@example.com").put("group_name", "[\"North Sales\"]")
                .put("role", "User").put("status", status);
    }

}
