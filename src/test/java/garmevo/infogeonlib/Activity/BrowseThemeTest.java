/*
 * Checks the themes screen reached from Home's learning tile. Its theme names come from the stored
 * "top_themes" preference, and tapping a theme opens a detail screen that lists the stored modules
 * tagged with it. The data and the preference must be written before tile() drives Home.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.Activity.BrowseTestData.module;
import static garmevo.infogeonlib.Activity.BrowseTestData.store;
import static garmevo.infogeonlib.Activity.BrowseTestData.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.res.IdRes;
import garmevo.infogeonlib.POJO.ModulesDataBean;

@RunWith(RobolectricTestRunner.class)
public class BrowseThemeTest {

    /**
     * Sets the themes text in place and returns the same module, so the call can nest inside
     * store's argument list.
     */
    private static ModulesDataBean themed(ModulesDataBean module, String themes) {
        module.setThemes(themes);
        return module;
    }

    @Test
    public void themeListsTheModulesTaggedWithIt() throws Exception {
        // Safety appears in the themes of modules 11 and 21 but not of 12, so the Safety theme
        // should list Safety and Service, the names of 11 and 21.
        store(themed(module("11", "1", "Safety"), "Safety,Sales"), themed(module("12", "1", "Sales"), "Sales"),
                themed(module("21", "2", "Service"), "Safety"));
        // The value has a space after the comma, yet the assertion below expects "Safety,Sales",
        // so the listed names come out without it.
        RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE).edit()
                .putString("top_themes", "Safety, Sales").commit();

        ThemesListActivity themes = BrowseTestData.open(ThemesListActivity.class, BrowseTestData.tile(garmevo.infogeonlib.R.string.learning_themes));
        RecyclerView themeList = themes.findViewById(IdRes.recyclerView);
        assertEquals("Safety,Sales", texts(themeList, garmevo.infogeonlib.R.id.themeName));
        // Row 0 is Safety, the first theme, so the recorded intent is the one for Safety.
        themeList.getChildAt(0).findViewById(garmevo.infogeonlib.R.id.itemContainer).performClick();
        Intent opened = shadowOf(themes).getNextStartedActivity();

        ModuleThemeDetailActivity detail = Robolectric.buildActivity(ModuleThemeDetailActivity.class, opened).setup().get();
        // This is the same wait as BrowseTestData.idle(20): sleeps let the worker read the
        // database, and each idle runs what it posted back.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Safety,Service", texts((RecyclerView) detail.findViewById(IdRes.recyclerView), IdRes.moduleTitle));
    }
}
