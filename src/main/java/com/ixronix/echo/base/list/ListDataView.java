/*
 * Interface through which loaders push pages of type R, report errors and switch the refresh and
 * load-more states.
 */
package com.ixronix.echo.base.list;

import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterView;

import java.util.List;

public interface ListDataView<R> {
    void setData(int type, R list);

    void onError(Throwable e);

    List getData();

    void setLoadMoreEnabled(boolean enabled);

    void setPullToRefreshEnable(boolean enable);

    void setLoadMoreStatus(LoadMoreFooterView.LoadStatus loading);
}
