/*
 * A DebugTool whose open step switches the server through EmptyActivity; any Exception is caught
 * and printed, so a failed switch does not reach the caller.
 */
package com.ixronix.echo.action;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.shake.DebugTool;
import com.ixronix.echo.utils.EmptyActivity;

public class ShakeServerSwitchAction extends DebugTool{

    @Override
    public void open(Context context) {
        try {
            EmptyActivity.switchServer(context);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
