/*
 * Adds pull-to-refresh to plugin activities whose layout has a PtrFrameLayout with id ptr. A pull
 * that goes far enough triggers doRefresh(), and setData ends the refresh indicator once data
 * arrives.
 */
package com.ixronix.plugin.mitc.ui.test;

import com.ixronix.echo.ui.widget.PtrIndicators;
import android.os.Bundle;
import android.view.View;

import com.ixronix.android.utils.Logs;
import com.ixronix.lib.PluginClientBaseActivity;
import com.ixronix.plugin.mitc.app.App;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.List;

public class BaseActivity extends PluginClientBaseActivity {
    @Override
    public void setData(int action, List data) {
        super.setData(action, data);
        // Ends the refresh animation on every data delivery; the null check covers layouts that
        // have no ptr view.
        if (mRefreshLayout != null) {
            mRefreshLayout.refreshComplete();
        }
    }

    private PtrFrameLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mRefreshLayout = (PtrFrameLayout) findViewById(com.ixronix.plugin.mitc.R.id.ptr);
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabledNextPtrAtOnce(true);
            mRefreshLayout.setPtrHandler(mPtrHandler);
            // Keeps the loading state on screen for at least 300 ms, even if data arrives sooner.
            mRefreshLayout.setLoadingMinTime(300);
        }
    }

    /**
     * Initialized with the instance, before onCreate, so it is already non-null when passed to
     * setPtrHandler.
     */
    protected PtrHandler mPtrHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout refreshView) {
            PtrIndicator ptrIndicator = PtrIndicators.of(refreshView);
            Logs.e("onRefreshBegin:" + ptrIndicator.getCurrentPosY() + " " + ptrIndicator.getCurrentPercent() + " " + ptrIndicator.getHeaderHeight());
            // A reset state has percent, header height and Y position all at zero. Either that
            // state or a pull of at least 100% of the header starts a load. A pull of, say, 0.6
            // ends the refresh without loading.
            boolean isReset = 0 == ptrIndicator.getCurrentPercent()
                && ptrIndicator.getHeaderHeight() == 0
                && ptrIndicator.getCurrentPosY() == 0;

            if (isReset || ptrIndicator.getCurrentPercent() >= 1) {
                doRefresh();
                return;
            }

            mRefreshLayout.refreshComplete();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return true;
        }
    };


    @Override
    protected String pluginName() {
        return App.PACKAGENAME;
    }
}
