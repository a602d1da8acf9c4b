/*
 * Checks the screens that list learning modules: the top list, the pending and critical lists, the
 * related modules and the all-modules screen with tabs, search and product-family filter. Modules
 * are written straight to the local database with store, after the done and created helpers set
 * their state. Each screen is opened from the Home tile, card or dialog that leads to it. The rows
 * a list shows are compared as the comma-joined titles that texts() returns. Only the last test
 * needs a server, which it starts and stops itself.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.Activity.BrowseTestData.NOW;
import static garmevo.infogeonlib.Activity.BrowseTestData.card;
import static garmevo.infogeonlib.Activity.BrowseTestData.open;
import static garmevo.infogeonlib.Activity.BrowseTestData.tile;
import static garmevo.infogeonlib.Activity.BrowseTestData.module;
import static garmevo.infogeonlib.Activity.BrowseTestData.store;
import static garmevo.infogeonlib.Activity.BrowseTestData.texts;
import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class BrowseModuleListsTest {

    /**
     * Marks a module completed at NOW with pass status "1", the state that the pending and
     * critical lists are expected to leave out.
     */
    private static ModulesDataBean done(ModulesDataBean module) {
        module.setCompleted_date(NOW);
        module.setPass_status("1");
        return module;
    }

    /**
     * Returns the same bean so the call can be nested inside store(...).
     */
    private static ModulesDataBean created(ModulesDataBean module, String createdOn) {
        module.setCreated_date(createdOn);
        return module;
    }

    /** The critical list, opened from the dialog Home shows while a critical module is pending. */
    private static CriticalModulesList critical() throws Exception {
        // getLatestDialog is read right after Home opens, so it returns the dialog Home showed;
        // its button starts the critical list.
        HomePageActivity home = BrowseTestData.home();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.open_critical_modules).performClick();
        return open(CriticalModulesList.class, org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void topListShowsModulesOfTheLastSixtyDays() throws Exception {
        // Sales carries the created date 1000 instead of NOW, so only Safety and Service are
        // expected on the sixty-day list.
        store(created(module("11", "1", "Safety"), NOW), created(module("12", "1", "Sales"), "1000"),
                created(module("21", "2", "Service"), NOW));
        ModuleTopListActivity activity = open(ModuleTopListActivity.class, tile(R.string.learning_modules));
        assertEquals("Safety,Service", texts((RecyclerView) activity.findViewById(resources.Ids.recyclerViewId), resources.Ids.titleViewId));
    }

    @Test
    public void aCompletedModuleShowsHowLongBeforeItsEndDateItWasDone() throws Exception {
        long now = Long.parseLong(NOW);
        ModulesDataBean safety = created(module("11", "1", "Safety"), NOW);
        // Done 5 days before now with an end date 2 days and one hour after now: the gap is 7 days
        // and 3600 seconds, shown as "7 days", so part days are dropped.
        safety.setCompleted_date(String.valueOf(now - 5 * 86400));
        safety.setPass_status("1");
        safety.setModule_enddate(String.valueOf(now + 2 * 86400 + 3600));
        store(safety);
        ModuleTopListActivity activity = open(ModuleTopListActivity.class, tile(R.string.learning_modules));
        assertEquals(activity.getString(R.string.completedInDaysLabel) + " 7 days",
                texts((RecyclerView) activity.findViewById(resources.Ids.recyclerViewId), resources.Ids.deadlineTextId));
    }

    @Test
    public void pendingListShowsModulesNotYetPassed() throws Exception {
        // Sales is done, so two of the three remain and the total shows 2.
        store(module("11", "1", "Safety"), done(module("12", "1", "Sales")), module("21", "2", "Service"));
        PendingModulesActivity activity = open(PendingModulesActivity.class, card(app.res.IdRes.pendingCard));
        assertEquals("Safety,Service", texts((RecyclerView) activity.findViewById(garmevo.infogeonlib.R.id.doc_recycler_view), garmevo.infogeonlib.R.id.doc_title));
        assertEquals("2", ((android.widget.TextView) activity.findViewById(garmevo.infogeonlib.R.id.total_content)).getText().toString());
    }

    @Test
    public void criticalListShowsUnfinishedCriticalModules() throws Exception {
        ModulesDataBean safety = module("11", "1", "Safety");
        // Sales is also critical but done, and Service is not critical, so Safety is the only row.
        safety.setMod_critical("1");
        ModulesDataBean sales = done(module("12", "1", "Sales"));
        sales.setMod_critical("1");
        store(safety, sales, module("21", "2", "Service"));
        CriticalModulesList activity = critical();
        assertEquals("Safety", texts((RecyclerView) activity.findViewById(app.res.IdRes.critical_module_list), app.res.IdRes.module_title));
    }

    @Test
    public void relatedListShowsTheReferencedModulesThatAreStillOpen() throws Exception {
        ModulesDataBean expired = module("22", "2", "Support");
        // Support's end date 1000 is before NOW, so it is left out of the related list although
        // Sales references it.
        expired.setModule_enddate("1000");
        ModulesDataBean sales = created(module("12", "1", "Sales"), NOW);
        sales.setMod_reference("11,21,22");
        store(module("11", "1", "Safety"), sales, module("21", "2", "Service"), expired);
        // Home's Modules tile, Sales in the new modules, then its related modules
        ModuleTopListActivity top = open(ModuleTopListActivity.class, tile(R.string.learning_modules));
        RecyclerView rows = top.findViewById(resources.Ids.recyclerViewId);
        // Sales is the only module created at NOW and the only top-list row, so child 0 is Sales.
        assertEquals("Sales", texts(rows, resources.Ids.titleViewId));
        rows.getChildAt(0).performClick();
        ModuleDocumentShowcaseActivity page = open(ModuleDocumentShowcaseActivity.class, org.robolectric.Shadows.shadowOf(top).getNextStartedActivity());
        // The rating frame starts the related list with Sales's reference string and Sales's own
        // mid.
        page.findViewById(app.res.IdRes.ratingFrame).performClick();
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("11,21,22", intent.getStringExtra("mids"));
        assertEquals("12", intent.getStringExtra("current_mid"));
        RelatedModulesActivity activity = Robolectric.buildActivity(RelatedModulesActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(app.res.IdRes.modulesRecycler);
        // Mids 11 and 21 are shown and 22 is dropped as ended, which also puts Service at index 1.
        assertEquals("Safety,Service", texts(list, app.res.IdRes.moduleName));
        list.getChildAt(1).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ModuleDocumentShowcaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("mid"));
    }

    @Test
    public void allModulesScreenShowsItsTabsFiltersAndSearchesByName() throws Exception {
        // Three modules are done and Support is not, so Support is expected in neither completed
        // list below.
        store(done(module("11", "1", "Safety")), done(module("12", "1", "Sales")), done(module("21", "2", "Service")),
                module("22", "2", "Support"));
        AppServer server = new AppServer()
                .put("users", new JSONObject("{uid:'12',username:'alice',password:'secret1'}"))
                .put("prod_filters", new JSONObject("{product_family_data:{'3':'Pumps','4':'Valves'}}"))
                .put("prod_filter", new JSONObject("{mid:'11',module_name:'Safety',prod_family:'4'}"))
                .put("prod_filter", new JSONObject("{mid:'12',module_name:'Sales',prod_family:'3'}"))
                .start();
        try {
            LaunchTestData.signIn("alice", "secret1").putString("uid", "12").commit();
            // Home's start fetches the product filters the screen offers
            android.content.Intent all = card(app.res.IdRes.allModulesCard);
            // Home's start writes the prod_filter preference from the server; the wait ensures the
            // screen has families to show before it opens.
            LaunchTestData.waitFor(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).getString("prod_filter", "").isEmpty());
            ModuleAllListActivity activity = open(ModuleAllListActivity.class, all);
            TabLayout tabs = activity.findViewById(R.id.tab_layout);
            assertEquals(2, tabs.getTabCount());
            // The first tab's fragment holds the completed modules.
            RecyclerView completed = activity.pagerAdapter.getFragment(0).getView().findViewById(app.res.IdRes.moduleRecycler);
            assertEquals("Safety,Sales,Service", texts(completed, app.res.IdRes.moduleTitle));

            // searching by name
            ((EditText) activity.findViewById(R.id.search_input)).setText("sa");
            // The recycler is looked up again through the fragment after the search instead of
            // reusing the earlier reference.
            completed = activity.pagerAdapter.getFragment(0).getView().findViewById(app.res.IdRes.moduleRecycler);
            assertEquals("Safety,Sales", texts(completed, app.res.IdRes.moduleTitle));
            ((EditText) activity.findViewById(R.id.search_input)).setText("");

            // the product family chip asks the server which modules match
            RecyclerView chips = activity.findViewById(R.id.product_family_list);
            // "All" comes first, then the two families from the server's map.
            assertEquals("All,Pumps,Valves", texts(chips, R.id.product_family_name));
            // Child 1 is Pumps, family 3 in the server's map.
            chips.getChildAt(1).performClick();
            // A fixed wait of 40 rounds of 50 ms lets the filter request and its reply arrive and
            // be applied.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // The request sends the family id as a number.
            assertEquals(3, server.received("prod_filter/upload").get(0).getJSONObject("data").getInt("prod_family"));
            completed = activity.pagerAdapter.getFragment(0).getView().findViewById(app.res.IdRes.moduleRecycler);
            // Among completed modules only Sales has prod_family 3 on the server.
            assertEquals("Sales", texts(completed, app.res.IdRes.moduleTitle));
        } finally {
            // Stopping in finally frees the server even when an assertion above fails.
            server.stop();
        }
    }
}
