/*
 * Click handler for the number text of an "exceptions" line; parts is the split of that line on
 * "-". It shows a dialog titled with parts[0] whose three buttons call, send SMS to, or cancel for
 * parts[1]. Since AlertItemHolder attaches it only when the split has at least two parts, parts[1]
 * always exists here.
 */
package garrilia.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.res.ResourceIds;

/**
 * Phone options click listener.
 */
class PhoneOptionsClickListener implements View.OnClickListener {

    final AlertItemHolder holder;
    final String[] parts;

    PhoneOptionsClickListener(AlertItemHolder holder, String[] displayText) {
        this.holder = holder;
        this.parts = displayText;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder =new AlertDialog.Builder(holder.context);
        AlertDialog alertDialog = builder
                .create();
        alertDialog.setTitle(parts[0]);
        // Only parts[1] is used, so "A-B-C" offers B and ignores C.
        alertDialog.setMessage(holder.context.getResources().getString(ResourceIds.phone_dialog_message)+parts[1]);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                holder.context.getResources().getString(ResourceIds.phone_dialog_call), new CallDialogListener(this));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                holder.context.getResources().getString(ResourceIds.phone_dialog_sms), new SmsDialogListener(this));
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                holder.context.getResources().getString(ResourceIds.phone_dialog_cancel), new CancelDialogListener(this));
        alertDialog.show();
    }
}
