/*
 * Confirm-button handler: it closes the dialog, then opens the form for the row stored in the
 * parent listener, passing "0" as the customer id so customer forms go to account selection first.
 */
package app.modules;

import android.app.Dialog;
import android.view.View;

class ProceedClickListener implements View.OnClickListener {
    final ReportItemClickListener parent;
    final Dialog dialog;

    ProceedClickListener(ReportItemClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        parent.adapter.openForm(
                parent.position,
                String.valueOf(parent.adapter.reports.get(parent.position).getNid()),
                "0",
                false
        );
    }
}
