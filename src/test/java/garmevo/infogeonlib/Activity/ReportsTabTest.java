/*
 * Tests the reports tab fragment built from stored submissions. It shows one row per form with its
 * title, group and submission count, and a tap opens that form's summary with rid and nid as
 * extras. With no submissions it shows the empty text in place of the list, and a form-response
 * broadcast makes it reload once submissions exist.
 */
package garmevo.infogeonlib.Activity;

import static garmevo.infogeonlib.Activity.ReportsTestData.DAY1;
import static garmevo.infogeonlib.Activity.ReportsTestData.DAY2;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The reports tab lists the submitted reports by form, with the form's group and count. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTabTest {

    @Test
    public void listsSubmittedReportsByFormAndOpensTheFormSummary() {
        ReportsTestData.load(DAY1, DAY1, DAY2, DAY2);
        ReportListFragment2 fragment = ReportsTestData.reportsTab();
        RecyclerView list = fragment.getView().findViewById(R.id.idReportRecycler);
        // Four submissions of one form make a single row.
        assertEquals(1, list.getAdapter().getItemCount());
        // The row is created and bound through the adapter directly, without laying out the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Store visit", ((TextView) row.itemView.findViewById(R.id.reportTitle)).getText().toString());
        assertEquals("North", ((TextView) row.itemView.findViewById(R.id.groupText)).getText().toString());
        assertEquals("4", ((TextView) row.itemView.findViewById(R.id.countText)).getText().toString());

        row.itemView.performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ReportFormOverallSummaryActivity.class.getName(), next.getComponent().getClassName());
        // The summary gets the form's rid 7 and nid 5 as int extras.
        assertEquals(7, next.getIntExtra("rid", 0));
        assertEquals(5, next.getIntExtra("nid", 0));
    }

    @Test
    public void noSubmissionsShowTheEmptyState() {
        // load() with no dates stores no submissions.
        ReportsTestData.load();
        ReportListFragment2 fragment = ReportsTestData.reportsTab();
        // With nothing to show, the list is hidden and android.R.id.empty shows the no-reports
        // text.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.idReportRecycler).getVisibility());
        TextView empty = fragment.getView().findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(fragment.getString(R.string.textNoReports), empty.getText().toString());
    }

    @Test
    public void aProcessedFormResponseReloadsTheReportsTab() {
        ReportsTestData.load();
        ReportListFragment2 fragment = ReportsTestData.reportsTab();
        // A submission is stored after the tab is already shown, so the list stays empty until the
        // tab reloads.
        ReportsTestData.load(DAY1);
        // The action and default category must match the tab's receiver; idling the main looper
        // delivers the broadcast and runs the reload before the checks.
        fragment.getActivity().sendBroadcast(new Intent("garmevo.garvezo.intent.action.DATA_PROCESS_FORM_RESPONSE")
                .addCategory(Intent.CATEGORY_DEFAULT));
        ShadowLooper.idleMainLooper();

        RecyclerView list = fragment.getView().findViewById(R.id.idReportRecycler);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
