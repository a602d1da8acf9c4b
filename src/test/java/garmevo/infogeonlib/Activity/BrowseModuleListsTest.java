package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.Activity.BrowseTestData.NOW;
import static garmevo.infogeonlib.Activity.BrowseTestData.module;
import static garmevo.infogeonlib.Activity.BrowseTestData.store;
import static garmevo.infogeonlib.Activity.BrowseTestData.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import garmevo.infogeonlib.POJO.ModulesDataBean;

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
}
