/*
 * Handles a tap on row i of the debug menu. It looks up the row's label in the menu map and acts
 * on the value's runtime type: an Activity class is started, a click listener is forwarded, a
 * Runnable is run and a Function0 is invoked. The checks are separate ifs, so a value that matches
 * several types triggers each matching action.
 */
package com.ixronix.android.utils.shake;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Map;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import kotlin.jvm.functions.Function0;

class ShakeDebugDialog$2 implements DialogInterface.OnClickListener {
    final ShakeDebugDialog val$dialog;
    final Map              val$menu;
    final String[]         val$items;
    final Activity         val$activity;

    ShakeDebugDialog$2(ShakeDebugDialog shakedebugdialog, Map map, String[] as,
            Activity activity){
        val$dialog = shakedebugdialog;
        val$menu = map;
        val$items = as;
        val$activity = activity;
    }

    public void onClick(DialogInterface dialog1, int i){
        // The labels array and the map must agree: a label that is missing from the map gives
        // null, and then no branch runs.
        Object obj = val$menu.get(val$items[i]);
        if (obj instanceof Class) {
            try {
                if (Activity.class.isAssignableFrom((Class) obj)) {
                    // The Intent is built with the dialog's stored context but started from the
                    // captured activity; any exception from this is printed rather than thrown.
                    Intent intent = new Intent(val$dialog.context, (Class) obj);
                    val$activity.startActivity(intent);
                }
            } catch (Exception exception) {
                ThrowableExtension.printStackTrace(exception);
            }
        }
        if (obj instanceof DialogInterface.OnClickListener) {
            ((DialogInterface.OnClickListener) obj).onClick(dialog1, i);
        }
        if (obj instanceof Runnable) {
            ((Runnable) obj).run();
        }
        if (obj instanceof Function0) {
            ((Function0) obj).invoke();
        }
    }
}
