package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import garmevo.infogeonlib.POJO.ModuleDocumentsDataBean;
import garmevo.infogeonlib.POJO.ModulesDataBean;

/**
 * The way the players, showcases and chats are reached: LauncherActivity, Home, its Content tab,
 * a channel's row and the module's row in that channel, which opens the module page.
 */
class PlayersTestData {

    /** A module of channel 1 as the sync stores it. */
    static ModulesDataBean module(String mid, String name) throws Exception {
        ModulesDataBean module = ModulePageTest.zeroed(new ModulesDataBean());
        module.setMid(mid);
        module.setChid("1");
        module.setModule_name(name);
        module.setModule_desc(name + " notes");
        module.setModule_image("");
        module.setCreated_date(ModulePageTest.NOW);
        return module;
    }

    /** Channel 1, "Sales", with the module and its documents. */
    static void store(ModulesDataBean module, ModuleDocumentsDataBean... docs) {
        BrowseTestData.db().insertChannels(Arrays.asList(BrowseTestData.channel("1", "Sales")));
        BrowseTestData.db().saveModules(Arrays.asList(module));
        BrowseTestData.db().saveModuleDocuments(Arrays.asList(docs), new HashMap<String, String>());
    }

    /** Taps the home tab's learning tile with this title (the tiles are listed by a background thread) and returns what it starts. */
    static Intent learningTile(HomePageActivity home, String title) {
        RecyclerView tiles = homeTab(home).getView().findViewById(app.res.IdRes.learning_list);
        for (int i = 0; i < 40 && (tiles.getAdapter() == null || tiles.getAdapter().getItemCount() == 0); i++) {
            BrowseTestData.idle(1);
        }
        row(tiles, R.id.learning_title, title).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Home's first tab. */
    static HomeFragment homeTab(HomePageActivity home) {
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeFragment && page.getView() != null) {
                return (HomeFragment) page;
            }
        }
        throw new AssertionError("no home tab");
    }

    /** The row of a laid-out list whose view of the given id shows this text. */
    static View row(RecyclerView list, int id, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(id)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Home, as LauncherActivity starts it for the stored session, with its Content tab open. */
    static ChannelListFragment contentTab(HomePageActivity home) {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        BrowseTestData.idle(20);
        // the list's adapter is swapped in a second after the channels are read
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof ChannelListFragment && page.getView() != null) {
                return (ChannelListFragment) page;
            }
        }
        throw new AssertionError("no content tab");
    }

    /** The module page of the named module of channel "Sales", opened from Home's Content tab after LauncherActivity. */
    static ModuleDocumentShowcaseActivity modulePage(String moduleName) {
        HomePageActivity home = LaunchTestData.home();
        ChannelListFragment content = contentTab(home);
        row((RecyclerView) content.getView().findViewById(app.res.IdRes.recyclerView), app.res.IdRes.channelName, "Sales").performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ChannelDetailsActivity.class.getName(), open.getComponent().getClassName());
        ChannelDetailsActivity channel = Robolectric.buildActivity(ChannelDetailsActivity.class, open).setup().get();
        BrowseTestData.idle(30);
        row((RecyclerView) channel.findViewById(res.Ids.recycler_view), res.Ids.title, moduleName).performClick();
        Intent module = shadowOf(channel).getNextStartedActivity();
        assertEquals(ModuleDocumentShowcaseActivity.class.getName(), module.getComponent().getClassName());
        ModuleDocumentShowcaseActivity page = Robolectric.buildActivity(ModuleDocumentShowcaseActivity.class, module).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return page;
    }

    /** The screen the module page's row showing this document title starts when its body is tapped. */
    static Intent openDocument(ModuleDocumentShowcaseActivity page, String title) {
        row(ModulePageTest.rows(page), app.res.IdRes.documentTitle, title).findViewById(app.res.IdRes.sectionClickLayout).performClick();
        return shadowOf(page).getNextStartedActivity();
    }
}
