package com.ixronix.lib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.proxy.ui.IRecycleViewProxy;
import com.ixronix.proxy.ui.IToolbar;

import java.util.List;

import rx.Observable;

/**
 * A plugin page as its host screen (BaseHostActivity, BaseHostFragment) drives it: the host creates
 * the page's view with onCreate, forwards its lifecycle and results, lets the page fill the host's
 * list and toolbar, and asks it for its data.
 */
public interface PluginBaseInterface {

    /**
     * The page to show for this request: this page, or another one it hands over to (for example a
     * page that needs a wallet sends the user to the one that creates it).
     */
    Observable<PluginBaseInterface> getProxy(IContext context);

    /**
     * Creates the page's view inside host; args are the page's arguments.
     */
    ViewGroup onCreate(Bundle savedInstanceState, IContext host, Bundle args, String pluginName);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    /**
     * True when the page used the event.
     */
    boolean onTouchEvent(MotionEvent event);

    void onSaveInstanceState(Bundle outState);

    /**
     * The host's list and its adapter, for the page to register its item holders.
     */
    void buildAdapterHolder(IRecycleViewProxy view, BaseRVAdapter adapter);

    /**
     * The list's layout manager, or null for the host's.
     */
    RecyclerView.LayoutManager buildLayoutManager();

    void setData(int page, List<Object> data);

    /**
     * IToolbar.FLAG_* bits for the host's toolbar; FLAG_NONE for no toolbar.
     */
    int getToolbarFlags();

    void setupToolbar(IToolbar toolbar);

    boolean isTranslucentStatus();

    ILoadData getLoadDataImp();

    boolean enableLoadMore();

    boolean enablePullToRefresh();
}
