/*
 * Handles a tap on one report row by checking the local database, then either opening the report
 * form at once or asking first through a dialog. It counts stored submissions for today's date and
 * reads a flag for the report. When the flag is 1, a count above zero shows a notice dialog with
 * only a close button, and a count of zero shows a confirm dialog whose proceed button opens the
 * form. Any other flag value opens the form directly through the adapter.
 */
package app.modules;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import utils.AppUtils;
import app.res.IdRes;
import app.res.PrimaryResourceIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class ReportItemClickListener implements View.OnClickListener {
    final ReportListAdapter adapter;
    /**
     * Row index fixed when the holder was bound; each tap reads the adapter's report list at this
     * index.
     */
    final int position;

    ReportItemClickListener(ReportListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(c);
        String rdid = "0";
        String tdate = "" + System.currentTimeMillis();

        // Today's date text goes through AppUtils.parseDate, and the string form of the result is
        // used as the due date for the count.
        String dueDate = String.valueOf(AppUtils.parseDate(formattedDate));
        int sno = 0;
        int inserted = adapter.dbHelper.countSubmissions(
                rdid,
                String.valueOf(adapter.reports.get(position).getNid()),
                dueDate,
                tdate,
                sno);

        int pending = adapter.dbHelper.getReportPoints(adapter.reports.get(position).getNid(), true);

        if (pending == 1) {
            if (inserted > 0) {
                Dialog dialog = new Dialog(adapter.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(PrimaryResourceIds.noticeDialog);
                // A transparent window background lets the dialog layout's own shape show instead
                // of the default frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCancelable(true);
                dialog.show();
                TextView txtWarn = dialog.findViewById(IdRes.dialogClose);
                txtWarn.setOnClickListener(new DismissClickListener(this, dialog));
            } else {
                Dialog dialog = new Dialog(adapter.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(PrimaryResourceIds.confirmDialog);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCancelable(true);
                dialog.show();
                TextView txtYes = dialog.findViewById(IdRes.dialogConfirm);
                TextView txtNo = dialog.findViewById(IdRes.dialogClose);
                txtYes.setOnClickListener(new ProceedClickListener(this, dialog));
                txtNo.setOnClickListener(new CancelClickListener(this, dialog));
            }
        } else {
            adapter.openForm(position, String.valueOf(adapter.reports.get(position).getNid()), "0", false);
        }
    }
}
