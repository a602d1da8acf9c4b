package garmevo.infogeonlib.Activity;

import java.lang.reflect.Field;
import java.util.Arrays;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.database.LocalDatabase;
import garmevo.infogeonlib.POJO.ContentListDataBean;

import garmevo.infogeonlib.POJO.ModulesDataBean;

/** Module rows for the browse tests: every text field "0", then the given ones. */
class BrowseTestData {

    static final String NOW = String.valueOf(System.currentTimeMillis() / 1000);

    static LocalDatabase db() {
        return new LocalDatabase(RuntimeEnvironment.getApplication());
    }

    static ContentListDataBean channel(String chid, String name) {
        ContentListDataBean channel = new ContentListDataBean();
        channel.setChid(chid);
        channel.setChannel_name(name);
        channel.setChannel_desc(name + " channel");
        channel.setChannel_tags("");
        channel.setChannel_weight("1");
        channel.setChannel_manager("1");
        channel.setCreated_by("1");
        channel.setChannel_image("");
        channel.setCreated_date(NOW);
        channel.setChannel_status("0");
        channel.setChannel_managers("");
        return channel;
    }

    /** A fresh database: the helper is kept in two statics that outlive a test. */
    static void fresh() {
        try {
            Field instance = Class.forName("app.database.LocalDatabase$AppDatabaseHelper").getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            LocalDatabase.dbHelper = null;
            // JobIntentService keeps the enqueuer made for an earlier test's JobScheduler in a static map
            Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            enqueuers.setAccessible(true);
            ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Two channels and the given modules in a fresh local database. */
    static void store(ModulesDataBean... modules) {
        fresh();
        db().insertChannels(Arrays.asList(channel("1", "Sales"), channel("2", "Service")));
        db().saveModules(Arrays.asList(modules));
    }

    /** The texts of the given view id in each row of a laid-out list. */
    static String texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(out.length() > 0 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return out.toString();
    }

    static ModulesDataBean module(String mid, String chid, String name) throws Exception {
        ModulesDataBean module = ModulePageTest.zeroed(new ModulesDataBean());
        module.setMid(mid);
        module.setChid(chid);
        module.setModule_name(name);
        module.setModule_image("");
        return module;
    }

    /** Runs the main looper the given number of times, letting worker threads go on in between. */
    static void idle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** Home as LauncherActivity starts it for the stored session, content on, once its lists are loaded. */
    static HomePageActivity home() throws Exception {
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("garvezo", Context.MODE_PRIVATE);
        prefs.edit().putString("content", prefs.getString("content", "1")).commit();
        HomePageActivity home = LaunchTestData.home();
        idle(20);
        return home;
    }

    /** The intent the learning tile with this title on Home's first tab starts. */
    static Intent tile(int title) throws Exception {
        HomePageActivity home = home();
        String text = home.getString(title);
        for (int i = 0; i < 100; i++) {
            RecyclerView list = home.findViewById(app.res.IdRes.learning_list);
            if (list != null && list.getAdapter() != null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 10000, 1000);
                for (int row = 0; row < list.getChildCount(); row++) {
                    View item = list.getChildAt(row);
                    if (((TextView) item.findViewById(garmevo.infogeonlib.R.id.learning_title)).getText().toString().equals(text)) {
                        item.performClick();
                        return shadowOf(home).getNextStartedActivity();
                    }
                }
            }
            idle(1);
        }
        throw new AssertionError("no learning tile " + text);
    }

    /** The intent the card with this id on the stats page of Home's first tab starts. */
    static Intent card(int id) throws Exception {
        HomePageActivity home = home();
        View card = home.findViewById(id);
        for (int i = 0; i < 100 && card == null; i++) {
            idle(1);
            card = home.findViewById(id);
        }
        card.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Home after a tap on its Content tab, once the tab's channels are listed. */
    static HomePageActivity contentTab() throws Exception {
        HomePageActivity home = home();
        ((ViewGroup) home.findViewById(garmevo.infogeonlib.R.id.bottom_navigation)).getChildAt(1).performClick();
        idle(40);
        // the list's adapter is swapped in a second after the channels are read
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return home;
    }

    /** The intent a tap on the channel of this name in the Content tab's list starts. */
    static Intent channel(String name) throws Exception {
        HomePageActivity home = contentTab();
        RecyclerView channels = content(home).getView().findViewById(app.res.IdRes.recyclerView);
        int row = java.util.Arrays.asList(texts(channels, app.res.IdRes.channelName).split(",")).indexOf(name);
        channels.getChildAt(row).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The Content tab's page of Home. */
    static ChannelListFragment content(HomePageActivity home) {
        for (androidx.fragment.app.Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof ChannelListFragment) {
                return (ChannelListFragment) page;
            }
        }
        throw new AssertionError("no content page in " + home.getSupportFragmentManager().getFragments());
    }

    /** The screen the intent starts, built and given time to load; the intent must be for that screen. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(20);
        return activity;
    }
}
