/*
 * Background job that runs the three repository queries for one period and hands the results to
 * the main thread. It reads the customer, node, session and start date from the activity's static
 * fields, so applyPeriod must set fromDate before the thread starts. It then posts a
 * ChartUiUpdater through the activity's main-looper handler, which applies the results to the
 * views.
 */
package garmevo.infogeonlib.Activity;

import garmevo.infogeonlib.POJO.WebformReportDataBean;

import com.github.mikephil.charting.components.YAxis;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

class DataLoader implements Runnable {

    final FormResponseFieldGraphActivity activity;
    final int period;
    final YAxis axis;

    @Override
    public void run() {
        final HashMap<Integer, String> fieldIdName = activity.repository.getFormSubmissions(FormResponseFieldGraphActivity.customerId, String.valueOf(FormResponseFieldGraphActivity.nodeId), FormResponseFieldGraphActivity.fromDate, "");
        final List<WebformReportDataBean> answerd = activity.repository.getWebformSubmissionData("", FormResponseFieldGraphActivity.sessionId, fieldIdName, true);
        final LinkedHashMap formattedDate = activity.repository.getFieldPointsByCategory(String.valueOf(FormResponseFieldGraphActivity.nodeId), fieldIdName, period, FormResponseFieldGraphActivity.sessionId);
        // Views are touched only inside the posted runnable, never on this worker thread.
        activity.handler.post(new ChartUiUpdater(this,formattedDate,answerd));
    }

    DataLoader(FormResponseFieldGraphActivity activity, int period, YAxis axis) {
        this.activity = activity;
        this.period = period;
        this.axis = axis;
    }
}
