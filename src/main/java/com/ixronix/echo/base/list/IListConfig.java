/*
 * Callbacks a list screen gives ListPresenter2. At construction it builds the layout manager, then
 * the head view, the adapter holder and the footer, in that order; afterwards it answers load-more
 * and refresh and says whether pull and load-more are allowed.
 */
package com.ixronix.echo.base.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.proxy.ui.IRefresh;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface IListConfig extends IRecyclerView.OnLoadMoreListener,IRefresh {


    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header, in.srain.cube.views.ptr.PtrDefaultHandler handler);

    RecyclerView.LayoutManager buildLayoutManager();

    void buildAdapterHolder();

    @Override
    void doRefresh();

    void addHeadView();

    void buildFooterRefreshView();

    @Override
    boolean enablePullToRefresh();

    @Override
    boolean enableLoadMore();


}
