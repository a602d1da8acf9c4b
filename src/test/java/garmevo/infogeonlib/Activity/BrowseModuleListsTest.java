package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.Activity.BrowseTestData.NOW;
import static garmevo.infogeonlib.Activity.BrowseTestData.module;
import static garmevo.infogeonlib.Activity.BrowseTestData.store;
import static garmevo.infogeonlib.Activity.BrowseTestData.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import appserver.AppServer;
import garmevo.infogeonlib.POJO.ModulesDataBean;
import garmevo.infogeonlib.R;
import network.ApiService;

@RunWith(RobolectricTestRunner.class)
public class BrowseModuleListsTest {

    private static ModulesDataBean done(ModulesDataBean module) {
        module.setCompleted_date(NOW);
        module.setPass_status("1");
        return module;
    }

    private static ModulesDataBean created(ModulesDataBean module, String createdOn) {
        module.setCreated_date(createdOn);
        return module;
    }

    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        T activity = Robolectric.buildActivity(screen).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void topListShowsModulesOfTheLastSixtyDays() throws Exception {
        store(created(module("11", "1", "Safety"), NOW), created(module("12", "1", "Sales"), "1000"),
                created(module("21", "2", "Service"), NOW));
        ModuleTopListActivity activity = open(ModuleTopListActivity.class);
        assertEquals("Safety,Service", texts((RecyclerView) activity.findViewById(resources.Ids.recyclerViewId), resources.Ids.titleViewId));
    }

    @Test
    public void pendingListShowsModulesNotYetPassed() throws Exception {
        store(module("11", "1", "Safety"), done(module("12", "1", "Sales")), module("21", "2", "Service"));
        PendingModulesActivity activity = open(PendingModulesActivity.class);
        assertEquals("Safety,Service", texts((RecyclerView) activity.findViewById(garmevo.infogeonlib.R.id.doc_recycler_view), garmevo.infogeonlib.R.id.doc_title));
        assertEquals("2", ((android.widget.TextView) activity.findViewById(garmevo.infogeonlib.R.id.total_content)).getText().toString());
    }

    @Test
    public void criticalListShowsUnfinishedCriticalModules() throws Exception {
        ModulesDataBean safety = module("11", "1", "Safety");
        safety.setMod_critical("1");
        ModulesDataBean sales = done(module("12", "1", "Sales"));
        sales.setMod_critical("1");
        store(safety, sales, module("21", "2", "Service"));
        CriticalModulesList activity = open(CriticalModulesList.class);
        assertEquals("Safety", texts((RecyclerView) activity.findViewById(app.res.IdRes.critical_module_list), app.res.IdRes.module_title));
    }

    @Test
    public void relatedListShowsTheReferencedModulesThatAreStillOpen() throws Exception {
        ModulesDataBean expired = module("22", "2", "Support");
        expired.setModule_enddate("1000");
        store(module("11", "1", "Safety"), module("12", "1", "Sales"), module("21", "2", "Service"), expired);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), RelatedModulesActivity.class)
                .putExtra("mids", "11,21,22").putExtra("current_mid", "12");
        RelatedModulesActivity activity = Robolectric.buildActivity(RelatedModulesActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(app.res.IdRes.modulesRecycler);
        assertEquals("Safety,Service", texts(list, app.res.IdRes.moduleName));
        list.getChildAt(1).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ModuleDocumentShowcaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("mid"));
    }

    @Test
    public void allModulesScreenShowsItsTabsFiltersAndSearchesByName() throws Exception {
        store(done(module("11", "1", "Safety")), done(module("12", "1", "Sales")), done(module("21", "2", "Service")),
                module("22", "2", "Support"));
        AppServer server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1'}"))
                .put("prod_filter", new JSONObject("{mid:'12'}"))
                .start();
        try {
            JSONObject login = new JSONObject(ApiService.login("alice", "secret1", "https://apps.company.example/infocapture/user/login"));
            RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit()
                    .putString("Cookie", login.getString("session_name") + "=" + login.getString("sessid"))
                    .putString("token", login.getString("token")).putString("uid", "12")
                    .putString("prod_filter", "{product_family_data:{'3':'Pumps'}}").commit();
            ModuleAllListActivity activity = open(ModuleAllListActivity.class);
            TabLayout tabs = activity.findViewById(R.id.tab_layout);
            assertEquals(2, tabs.getTabCount());
            RecyclerView completed = activity.pagerAdapter.getFragment(0).getView().findViewById(app.res.IdRes.moduleRecycler);
            assertEquals("Safety,Sales,Service", texts(completed, app.res.IdRes.moduleTitle));

            // searching by name
            ((EditText) activity.findViewById(R.id.search_input)).setText("sa");
            completed = activity.pagerAdapter.getFragment(0).getView().findViewById(app.res.IdRes.moduleRecycler);
            assertEquals("Safety,Sales", texts(completed, app.res.IdRes.moduleTitle));
            ((EditText) activity.findViewById(R.id.search_input)).setText("");

            // the product family chip asks the server which modules match
            RecyclerView chips = activity.findViewById(R.id.product_family_list);
            assertEquals("All,Pumps", texts(chips, R.id.product_family_name));
            chips.getChildAt(1).performClick();
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(3, server.received("prod_filter/upload").get(0).getJSONObject("data").getInt("prod_family"));
            completed = activity.pagerAdapter.getFragment(0).getView().findViewById(app.res.IdRes.moduleRecycler);
            assertEquals("Sales", texts(completed, app.res.IdRes.moduleTitle));
        } finally {
            server.stop();
        }
    }
}
