/*
 * Wraps a public MReact array, which stays null until something assigns it.
 */
package com.ixronix.echo.data.model2.react;

import com.ixronix.android.data.model.IKeepProguard;

public class ReactResult implements IKeepProguard {
    public MReact[] react;
}
