/*
 * A Runnable that looks up the DebugTool object held by APPConfig and opens it with the activity
 * captured at construction.
 */
package com.ixronix.android.utils.shake;

import android.app.Activity;

import com.ixronix.android.utils.APPConfig;

class ShakeDebugDialog$1 implements Runnable {
    final ShakeDebugDialog val$dialog;
    final Activity         val$activity;

    ShakeDebugDialog$1(ShakeDebugDialog shakedebugdialog, Activity activity){
        val$dialog = shakedebugdialog;
        val$activity = activity;
    }

    public void run(){
        // The result of getObject is dereferenced at once, so a DebugTool must be registered
        // before this runs.
        APPConfig.getObject(DebugTool.class).open(val$activity);
    }
}
