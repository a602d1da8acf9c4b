/*
 * Stores one weekly report with four due dates, of which the first has a submission and the last
 * is still to come. The test opens the missed-reports screen and checks that it groups the periods
 * by form and lists only the two past periods without a submission.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.Activity.ReportsTestData.NOW;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import garmevo.infogeonlib.POJO.ReportListBean;
import garmevo.infogeonlib.POJO.WebformReportBean;
import garmevo.infogeonlib.POJO.WebformReportDataBean;

/** The missed periodic reports screen lists the past periods of a form that have no submission. */
@RunWith(RobolectricTestRunner.class)
public class ReportsMissedTest {

    private static ReportListBean period(int rdid, long due) {
        // Every period shares rid 9 and nid 6 with the submission below and differs only in rdid
        // and due date; 86400 is the seconds in a day, so the start is 30 days before NOW.
        return ReportsTestData.report(9, rdid, 6, "1", String.valueOf(NOW - 30 * 86400L), String.valueOf(due));
    }

    @Test
    public void listsThePastPeriodsWithNoSubmission() {
        ReportsTestData.load();
        // four weekly periods, the last one still to come; the first was submitted
        ReportsTestData.db().saveReportList(Arrays.asList(period(1, NOW - 21 * 86400L), period(2, NOW - 14 * 86400L),
                period(3, NOW - 7 * 86400L), period(4, NOW + 7 * 86400L)), "1");
        // Matches period 1 by nid, rid, rdid and due time, which removes it from the missed list.
        WebformReportBean submission = new WebformReportBean();
        submission.setNid(6);
        submission.setRid(9);
        submission.setRdid(1);
        submission.setCust_guid("0");
        submission.setDueDateTime(String.valueOf(NOW - 21 * 86400L));
        // Stores the submission header with no field values.
        ReportsTestData.db().saveWebformSubmission(Collections.<WebformReportDataBean>emptyList(), submission);

        PeriodicReportMissedActivity activity = Robolectric.buildActivity(PeriodicReportMissedActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.report_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // One form group with two children: periods 2 and 3. Period 1 was submitted and period 4
        // is due 7 days from now.
        assertEquals(1, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(0));
        // With a null convertView, the adapter builds a new group row.
        View group = adapter.getGroupView(0, false, null, list);
        assertEquals("Weekly audit", ((TextView) group.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Weekly", ((TextView) group.findViewById(R.id.periodic_type_text)).getText().toString());
        assertEquals("2", ((TextView) group.findViewById(R.id.item_count_text)).getText().toString());
        assertEquals(ReportListBean.class, adapter.getChild(0, 0).getClass());
        // The first child is period 3, whose due date of 7 days ago is the later of the two missed
        // dates.
        assertEquals(String.valueOf(NOW - 7 * 86400L), ((ReportListBean) adapter.getChild(0, 0)).getDueDate());
    }
}
