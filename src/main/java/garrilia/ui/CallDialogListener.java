/*
 * Positive-button handler of the phone options dialog. If CALL_PHONE is missing it only requests
 * the permission, and the call is not placed in that click; otherwise it records parts[1] as the
 * last dialed number and calls it.
 */
package garrilia.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import permissions.PermissionHelper;

class CallDialogListener implements DialogInterface.OnClickListener {

    private final PhoneOptionsClickListener owner;

    CallDialogListener(PhoneOptionsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ContextCompat.checkSelfPermission(owner.holder.context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            PermissionHelper.requestPermissions( (Activity) owner.holder.context, new  String[]{Manifest.permission.CALL_PHONE},
                    AlertItemHolder.CALL_PERMISSION_REQUEST_CODE);

        } else {
            // Permission has already been granted

            AlertItemHolder.lastDialedNumber = owner.parts[1];
            AlertItemHolder.callNumber(owner.holder.context, owner.parts[1]);

        }

    }



}
