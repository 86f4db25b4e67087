/*
 * Abstract factory that builds a BaseHolder from an IContext and an Action callback.
 */
package com.ixronix.echo.ui.adapter;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

import rx.functions.Action;

public abstract class HolderFactory {
    public abstract BaseHolder createHolder(IContext context, Action action);
}
