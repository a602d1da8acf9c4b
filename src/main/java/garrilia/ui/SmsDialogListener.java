/*
 * Negative-button handler of the phone options dialog: it stores parts[1] in the shared
 * lastDialedNumber and then opens the SMS composer for that number.
 */
package garrilia.ui;

import android.content.DialogInterface;

class SmsDialogListener implements DialogInterface.OnClickListener {

    private final PhoneOptionsClickListener owner;

    SmsDialogListener(PhoneOptionsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        AlertItemHolder.lastDialedNumber = owner.parts[1];
        AlertItemHolder.sendSms(owner.holder.context, owner.parts[1]);

    }


}
