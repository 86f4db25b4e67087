/*
 * Base type for a debug tool: subclasses supply open(context), and bindView is a static hook that
 * does nothing.
 */
package com.ixronix.android.utils.shake;

import android.content.Context;
import android.view.View;

public abstract class DebugTool {

    public abstract void open(final Context context);

    public static void bindView(View view, Context context){}

}
