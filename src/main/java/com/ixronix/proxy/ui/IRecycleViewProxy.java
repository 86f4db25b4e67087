/*
 * A contract for a list wrapper that accepts RecyclerView scroll listeners and header views.
 */
package com.ixronix.proxy.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixronix.android.data.model.IKeepProguard;

public interface IRecycleViewProxy extends IKeepProguard {

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener);

    public void addHeaderView(View header);
}
