/*
 * Stores four submissions, two on each of two dates, and opens the "Visit type" field graph. The
 * test waits for the total to appear, then checks the bars, the average, the top score and the
 * empty label. It ends by checking that the report button opens the field's submissions from the
 * graph's start date.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.Activity.ReportsTestData.DAY1;
import static garmevo.infogeonlib.Activity.ReportsTestData.DAY2;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A field's graph: a bar per submission date holding the points its answers scored. */
@RunWith(RobolectricTestRunner.class)
public class ReportsFieldGraphTest {

    @Test
    public void showsTheFieldsAnswersAsBarsAndOpensItsSubmissions() throws Exception {
        // Four submissions: two on DAY1 and two on DAY2.
        ReportsTestData.load(DAY1, DAY1, DAY2, DAY2);
        Intent intent = ReportsTestData.fieldGraph("Visit type");
        FormResponseFieldGraphActivity activity = Robolectric.buildActivity(FormResponseFieldGraphActivity.class, intent).setup().get();
        TextView total = activity.findViewById(R.id.totalText);
        // The total is filled in later, so the test waits until it reads 10 before it asserts.
        ReportsTestData.waitFor(() -> total.getText().toString().equals("10"));

        // 2 + 3 points on each date, and the field scores at most 3 points
        assertEquals("10", total.getText().toString());
        BarChart chart = activity.findViewById(R.id.barChart);
        assertEquals(2, chart.getData().getXVals().size());
        // The second bar holds the second date's 2 + 3 = 5 points.
        assertEquals(5f, chart.getData().getDataSet().getYVals().get(1).getVal(), 0f);
        // The average is 10 points over 4 answers, 2.50; the score is the field's highest, 3.00.
        assertEquals("2.50", activity.<TextView>findViewById(R.id.averageText).getText().toString());
        assertEquals("3.00", activity.<TextView>findViewById(R.id.scoreText).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.noDataText).getVisibility());

        activity.findViewById(R.id.reportButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportFieldsSubmissionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("sid"));
        // fromDate is a static field of the graph activity, and the submissions screen gets the
        // same value as from_date.
        assertEquals(FormResponseFieldGraphActivity.fromDate, next.getStringExtra("from_date"));
    }
}
