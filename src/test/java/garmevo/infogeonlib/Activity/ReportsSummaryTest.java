/*
 * Tests the form summary screen built from stored submissions. It checks the count total and the
 * bar chart per date, and that the period spinner moves to a range that has data or ends on the
 * empty state. It also checks the submission list, the three tabs with the field tab's one
 * responding field, and that the summary shows the same counts after the activity is recreated.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.Activity.ReportsTestData.DAY1;
import static garmevo.infogeonlib.Activity.ReportsTestData.DAY2;
import static garmevo.infogeonlib.Activity.ReportsTestData.NOW;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A form's summary: its stats by date range, its submissions and its field responses. */
@RunWith(RobolectricTestRunner.class)
public class ReportsSummaryTest {

    @Test
    public void showsCountsByDateTheSubmissionsAndTheFieldsWithResponses() throws Exception {
        ReportsTestData.load(DAY1, DAY1, DAY2, DAY2);
        ReportFormOverallSummaryActivity activity = ReportsTestData.summary();
        TextView total = activity.findViewById(R.id.countTotalText);
        Spinner period = activity.findViewById(R.id.countPeriodSpinner);
        // The screen changes the spinner itself, so the wait covers both the total and the
        // spinner's final position.
        ReportsTestData.waitFor(() -> total.getText().toString().equals("4") && period.getSelectedItemPosition() == 1);

        // nothing today, so the range moved on to 7 days: two dates, two submissions each
        assertEquals("4", total.getText().toString());
        assertEquals(1, period.getSelectedItemPosition());
        BarChart chart = activity.findViewById(R.id.countChart);
        assertEquals(2, chart.getData().getXVals().size());
        // The first bar holds the two submissions of the first date.
        assertEquals(2f, chart.getData().getDataSet().getYVals().get(0).getVal(), 0f);
        assertEquals(View.GONE, activity.<View>findViewById(R.id.countEmptyLabel).getVisibility());

        // One list row for each of the four submissions.
        assertEquals(4, activity.<RecyclerView>findViewById(R.id.reportList).getAdapter().getItemCount());
        assertEquals(3, activity.<TabLayout>findViewById(R.id.tabs).getTabCount());
        // The third tab's page builds field_container only after it is shown, so the test waits
        // for the view to exist.
        activity.<ViewPager>findViewById(R.id.viewpager).setCurrentItem(2);
        ReportsTestData.waitFor(() -> activity.findViewById(R.id.field_container) != null);
        LinearLayout fields = activity.findViewById(R.id.field_container);
        // Only "Visit type" has responses, so it is the only field row.
        assertEquals(1, fields.getChildCount());
        assertEquals("Visit type", ((TextView) fields.getChildAt(0).findViewById(R.id.field_name_text)).getText().toString());
    }

    @Test
    public void aRecreatedSummaryShowsTheSameFormAgain() throws Exception {
        ReportsTestData.load(DAY1, DAY1, DAY2, DAY2);
        // summary() returns only the activity, so a new controller is built from its intent to
        // allow recreate().
        ActivityController<ReportFormOverallSummaryActivity> summary = Robolectric.buildActivity(
                ReportFormOverallSummaryActivity.class, ReportsTestData.summary().getIntent()).setup();
        // Destroys the activity and builds a new one from the same intent, which must still name
        // the same form.
        summary.recreate();

        ReportFormOverallSummaryActivity activity = summary.get();
        ReportsTestData.waitFor(() -> activity.<TextView>findViewById(R.id.countTotalText).getText().toString().equals("4"));
        assertEquals("4", activity.<TextView>findViewById(R.id.countTotalText).getText().toString());
        assertEquals(4, activity.<RecyclerView>findViewById(R.id.reportList).getAdapter().getItemCount());
    }

    @Test
    public void aRangeWithNoSubmissionsShowsTheEmptyState() throws Exception {
        // Every submission is 400 to 600 days old.
        ReportsTestData.load(NOW - 400 * 86400L, NOW - 500 * 86400L, NOW - 500 * 86400L, NOW - 600 * 86400L);
        ReportFormOverallSummaryActivity activity = ReportsTestData.summary();
        View empty = activity.findViewById(R.id.countEmptyLabel);
        Spinner period = activity.findViewById(R.id.countPeriodSpinner);
        ReportsTestData.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
        // The spinner ends at position 3 with nothing in range, so the total stays 0 and the empty
        // label shows.
        assertEquals(3, period.getSelectedItemPosition());
        assertEquals("0", activity.<TextView>findViewById(R.id.countTotalText).getText().toString());
    }
}
