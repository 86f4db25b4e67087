/*
 * A contract for screens that enable or disable pull-to-refresh and load-more, and that perform a
 * refresh.
 */
package com.ixronix.proxy.ui;

import com.ixronix.android.data.model.IKeepProguard;

public interface IRefresh extends IKeepProguard {


    public boolean enablePullToRefresh();

    /*
    * 刷新
    * */
    public void doRefresh();

    /*
    * loadmore
    * */
    public boolean enableLoadMore();

}
