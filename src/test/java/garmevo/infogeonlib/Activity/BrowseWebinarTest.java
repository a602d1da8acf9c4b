package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.Activity.BrowseTestData.module;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.LocalDatabase;
import app.res.IdRes;
import garmevo.infogeonlib.POJO.WebinarDataBean;

@RunWith(RobolectricTestRunner.class)
public class BrowseWebinarTest {

    private static WebinarDataBean webinar(String id, String mid, String title, int registered) {
        WebinarDataBean webinar = new WebinarDataBean();
        webinar.setWebinar_id(id);
        webinar.setWebinar_mid(mid);
        webinar.setMeeting_title(title);
        webinar.setMeeting_start_date(String.valueOf(System.currentTimeMillis() / 1000 + 3 * 86400));
        webinar.setCreated_on(id);
        webinar.setIs_registered(registered);
        return webinar;
    }

    @Test
    public void listsWebinarsOfKnownModulesAndStoresRegistration() throws Exception {
        BrowseTestData.fresh();
        LocalDatabase db = new LocalDatabase(org.robolectric.RuntimeEnvironment.getApplication());
        db.saveModules(Arrays.asList(module("11", "1", "Safety"), module("12", "1", "Sales"), module("21", "2", "Service")));
        db.upsertWebinars(new ArrayList<>(Arrays.asList(webinar("1", "11", "Safety live", 1),
                webinar("2", "21", "Service live", 0), webinar("3", "99", "Orphan live", 0))));

        LiveTrainingListActivity activity = BrowseTestData.open(LiveTrainingListActivity.class,
                BrowseTestData.tile(garmevo.infogeonlib.R.string.learning_live));
        RecyclerView list = activity.findViewById(IdRes.webinar_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        assertEquals(2, list.getAdapter().getItemCount());
        // newest first: the open one, then the registered one; the webinar of no module is left out
        assertEquals("Service live", ((TextView) list.getChildAt(0).findViewById(IdRes.webinar_title)).getText().toString());
        TextView openState = list.getChildAt(0).findViewById(IdRes.webinar_register);
        assertEquals("Register", openState.getText().toString());
        assertEquals("Registered", ((TextView) list.getChildAt(1).findViewById(IdRes.webinar_register)).getText().toString());

        openState.performClick();
        assertEquals(1, db.getWebinarsByMid("21").get(0).getIs_registered());
        assertEquals(0, db.getWebinarsByMid("99").get(0).getIs_registered());
    }
}
