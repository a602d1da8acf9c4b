/*
 * Tests two report screens built from stored submissions. The details screen shows one row per
 * answered field. The field submissions screen lists that field's answers with their points in a
 * date range, and its from-date picker must still work after the activity is recreated. The field
 * submissions intent is either written by hand or taken from the field graph's report button, so
 * its range matches the graph's.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.Activity.ReportsTestData.DAY1;
import static garmevo.infogeonlib.Activity.ReportsTestData.DAY2;
import static garmevo.infogeonlib.Activity.ReportsTestData.NOW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A submission opens with every answered field; a field's submissions list its answers in range. */
@RunWith(RobolectricTestRunner.class)
public class ReportsSubmissionTest {

    /**
     * Reads the text of a TextView found by id inside a row or the decor view.
     */
    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aSubmissionShowsEveryAnsweredField() throws Exception {
        // load returns the stored submission ids; the second submission's fields are checked.
        List<Long> sids = ReportsTestData.load(DAY1, DAY1, DAY2, DAY2);
        Intent intent = ReportsTestData.submission(sids.get(1));
        ReportDetailsActivity activity = Robolectric.buildActivity(ReportDetailsActivity.class, intent).setup().get();
        LinearLayout rows = activity.findViewById(R.id.containier);
        // Only the two fields with answers get a row.
        assertEquals(2, rows.getChildCount());
        assertEquals("Visit type", text(rows.getChildAt(0), R.id.ftext_view_details));
        assertEquals("Repeat", text(rows.getChildAt(0), R.id.fvalue_view));
        assertEquals("Comments", text(rows.getChildAt(1), R.id.ftext_view_details));
        assertEquals("ok 1", text(rows.getChildAt(1), R.id.fvalue_view));
    }

    @Test
    public void theFromDatePickerStillSetsTheFromDateAfterARecreate() throws Exception {
        ReportsTestData.load(DAY1, DAY1, DAY2, DAY2);
        // The controller is kept so the same screen can be recreated later.
        org.robolectric.android.controller.ActivityController<ReportFieldsSubmissionActivity> screen =
                Robolectric.buildActivity(ReportFieldsSubmissionActivity.class, fieldSubmissionsIntent(NOW)).setup();
        // Opens the date picker fragment that is later looked up by the tag "datePicker".
        screen.get().findViewById(R.id.fromDateLayout).performClick();
        // Recreation destroys the activity and builds a new one, and the fragment manager restores
        // the picker, so onDateSet must reach the new instance's views.
        screen.recreate();

        ((ReportFieldsSubmissionActivity.DatePickerFragment) screen.get().getFragmentManager().findFragmentByTag("datePicker"))
                .onDateSet(null, 2020, 1, 29);
        assertEquals("2020", text(screen.get().getWindow().getDecorView(), R.id.fromYearText));
        // Only the from date should change; the to-year must not read 2020.
        assertNotEquals("2020", text(screen.get().getWindow().getDecorView(), R.id.toYearText));
    }

    private static Intent fieldSubmissionsIntent(long from) {
        // The extras the screen reads; from_date is seconds written as a string, like the NOW
        // values.
        return new Intent(RuntimeEnvironment.getApplication(), ReportFieldsSubmissionActivity.class)
                .putExtra("sid", "11").putExtra("nid", "5").putExtra("name", "Visit type").putExtra("customer_id", "")
                .putExtra("from_date", String.valueOf(from));
    }

    /**
     * Opens the screen from a hand-made intent starting at from.
     */
    private LinearLayout fieldSubmissions(long from) {
        return fieldSubmissions(fieldSubmissionsIntent(from));
    }

    /**
     * Builds and sets up the screen, then returns the container that holds one row per answer.
     */
    private static LinearLayout fieldSubmissions(Intent intent) {
        return Robolectric.buildActivity(ReportFieldsSubmissionActivity.class, intent).setup().get().findViewById(R.id.fieldsContainer);
    }

    /** The field's submissions as its graph's report button opens them (the graph's range). */
    private static Intent fromGraph() throws Exception {
        // The intent comes from the graph's own report button, so the screen gets the graph's
        // range and field.
        FormResponseFieldGraphActivity graph = Robolectric.buildActivity(FormResponseFieldGraphActivity.class,
                ReportsTestData.fieldGraph("Visit type")).setup().get();
        // The report button is clicked only after the total is shown, once the graph has its data.
        ReportsTestData.waitFor(() -> ((TextView) graph.findViewById(R.id.totalText)).getText().toString().equals("10"));
        graph.findViewById(R.id.reportButton).performClick();
        return org.robolectric.Shadows.shadowOf(graph).getNextStartedActivity();
    }

    @Test
    public void aFieldsSubmissionsListItsAnswersWithPointsInTheRange() throws Exception {
        ReportsTestData.load(DAY1, DAY1, DAY2, DAY2);
        LinearLayout rows = fieldSubmissions(fromGraph());
        List<String> answers = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            answers.add(text(rows.getChildAt(i), R.id.valueText) + " " + text(rows.getChildAt(i), R.id.pointsText));
        }
        // The list is sorted so the test does not depend on row order; each entry is an answer and
        // its points.
        Collections.sort(answers);
        assertEquals(Arrays.asList("New 2", "New 2", "New 3", "Repeat 3"), answers);

        // from today on there is no submission
        assertEquals(0, fieldSubmissions(NOW).getChildCount());
    }
}
