package garmevo.infogeonlib.Activity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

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
        ModulesDataBean module = new ModulesDataBean();
        for (Field field : ModulesDataBean.class.getDeclaredFields()) {
            if (field.getType() == String.class) {
                field.setAccessible(true);
                field.set(module, "0");
            }
        }
        module.setMid(mid);
        module.setChid(chid);
        module.setModule_name(name);
        module.setModule_image("");
        return module;
    }
}
