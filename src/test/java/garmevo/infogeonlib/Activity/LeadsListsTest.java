package garmevo.infogeonlib.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import appserver.AppServer;
import garmevo.infogeonlib.R;

/** The more-leads pages and their search, and the actions-for-the-day screen. */
@RunWith(RobolectricTestRunner.class)
public class LeadsListsTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = LeadsTestData.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String name(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lead_name)).getText().toString();
    }

    @Test
    public void moreLeadsPagesFilterAndSearch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MoreLeadsActivity total = Robolectric.buildActivity(MoreLeadsActivity.class,
                new Intent(app, MoreLeadsActivity.class).putExtra("filter", "totalleads")).setup().get();
        RecyclerView list = total.findViewById(R.id.leads_recycler);
        assertEquals(4, list.getAdapter().getItemCount());

        ((EditText) total.findViewById(R.id.search_edit_text)).setText("hopper");
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() != 1; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Grace Hopper", name(list, 0));

        MoreLeadsActivity week = Robolectric.buildActivity(MoreLeadsActivity.class,
                new Intent(app, MoreLeadsActivity.class).putExtra("filter", "duefortheweek")).setup().get();
        RecyclerView weekList = week.findViewById(R.id.leads_recycler);
        assertEquals(2, weekList.getAdapter().getItemCount());
        MoreLeadsActivity day = Robolectric.buildActivity(MoreLeadsActivity.class,
                new Intent(app, MoreLeadsActivity.class).putExtra("filter", "duefortheday")).setup().get();
        RecyclerView dayList = day.findViewById(R.id.leads_recycler);
        assertEquals("Ada Lovelace", name(dayList, 0));
        dayList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(day).getNextStartedActivity();
        assertEquals(LeadDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(LeadsDetailsTest.localId("Ada Lovelace"), opened.getStringExtra("leadId"));
    }

    @Test
    public void actionsForTheDayListTodaysFollowUps() {
        Context app = RuntimeEnvironment.getApplication();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long start = day.getTimeInMillis() / 1000;
        Intent intent = new Intent(app, LeadsActionForTheDayActivity.class).putExtra("startTime", start).putExtra("endTime", start + 86399);
        LeadsActionForTheDayActivity screen = Robolectric.buildActivity(LeadsActionForTheDayActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ada Lovelace", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameText)).getText().toString());
    }
}
