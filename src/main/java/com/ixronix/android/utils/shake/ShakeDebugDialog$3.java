/*
 * Resets the shown state of the debug dialog for one activity when the dialog is dismissed.
 */
package com.ixronix.android.utils.shake;

import android.app.Activity;
import android.content.DialogInterface;

class ShakeDebugDialog$3 implements DialogInterface.OnDismissListener {
    final ShakeDebugDialog val$dialog;
    final Activity         val$activity;

    ShakeDebugDialog$3(ShakeDebugDialog shakedebugdialog, Activity activity){
        val$dialog = shakedebugdialog;
        val$activity = activity;
    }

    public void onDismiss(DialogInterface dialoginterface){
        // The key is the activity's hashCode, so the entry is found again only through that same
        // hash value.
        val$dialog.dialogShown.put(val$activity.hashCode(), Boolean.valueOf(false));
    }
}
