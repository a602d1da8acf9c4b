package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import org.robolectric.Robolectric;

import app.res.IdRes;
import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;

/** A module whose first item is a quiz or a poll, and the app's way to it: Home's newest modules, the module page, the item's row. */
class QuizPollTestData {

    /** A fresh database with module {@code mid} (new, in channel 1) holding one quiz or poll item at the top. */
    static void storeModule(String mid, String mdid, String entityType, String entityId, String docName) throws Exception {
        ModulesDataBean module = BrowseTestData.module(mid, "1", "Safety module");
        module.setCreated_date(BrowseTestData.NOW);
        BrowseTestData.store(module);
        ModuleDocumentsDataBean item = ModulePageTest.zeroed(new ModuleDocumentsDataBean());
        item.setMdid(mdid);
        item.setMid(mid);
        item.setEntity_type(entityType);
        item.setEntity_id(entityId);
        item.setMd_weight("1");
        item.setDocid(mdid);
        item.setDoc_type(entityType);
        item.setDoc_name(docName);
        item.setSection_name("");
        item.setCreated_on(BrowseTestData.NOW);
        BrowseTestData.db().saveModuleDocuments(Arrays.asList(item), new HashMap<String, String>());
    }

    /** The intent the first row of module {@code mid}'s page starts, the page opened from Home's newest modules. */
    static Intent openFirstItem(String mid) throws Exception {
        HomePageActivity home = LaunchTestData.home();
        HomeFragment homeTab = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            homeTab = fragment instanceof HomeFragment ? (HomeFragment) fragment : homeTab;
        }
        RecyclerView newest = homeTab.getView().findViewById(IdRes.top_modules_list);
        LaunchTestData.waitFor(() -> newest.getAdapter() != null && newest.getAdapter().getItemCount() > 0);
        layOut(newest);
        newest.getChildAt(0).findViewById(IdRes.sliderContainer).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ModuleDocumentShowcaseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(mid, open.getStringExtra("mid"));

        ModuleDocumentShowcaseActivity page = Robolectric.buildActivity(ModuleDocumentShowcaseActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView rows = page.findViewById(IdRes.showcaseRecycler);
        layOut(rows);
        rows.getChildAt(0).findViewById(IdRes.sectionClickLayout).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
    }
}
