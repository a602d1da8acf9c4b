/*
 * Closes the given dialog on click; the report row listener puts it on the close button of its
 * notice dialog.
 */
package app.modules;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ReportItemClickListener parent;
    final Dialog dialog;

    DismissClickListener(ReportItemClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
