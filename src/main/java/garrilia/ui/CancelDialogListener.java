/*
 * Neutral-button handler of the phone options dialog; it does nothing, so the button only closes
 * the dialog.
 */
package garrilia.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

private final PhoneOptionsClickListener owner;

CancelDialogListener(PhoneOptionsClickListener owner) {
        this.owner = owner;
        }

@Override
public void onClick(DialogInterface dialog, int which) {

        }


        }
