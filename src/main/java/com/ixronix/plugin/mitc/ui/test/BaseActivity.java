package com.ixronix.plugin.mitc.ui.test;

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
        if (mRefreshLayout != null) {
            mRefreshLayout.e();
        }
    }

    private PtrFrameLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mRefreshLayout = (PtrFrameLayout) findViewById(com.ixronix.plugin.mitc.R.id.ptr);
        if (mRefreshLayout != null) {
            mRefreshLayout.b(true);
            mRefreshLayout.setPtrHandler(mPtrHandler);
            mRefreshLayout.setLoadingMinTime(300);
        }
    }

    protected PtrHandler mPtrHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout refreshView) {
            PtrIndicator ptrIndicator = refreshView.getPtrIndicator();
            Logs.e("onRefreshBegin:" + ptrIndicator.k() + " " + ptrIndicator.y() + " " + ptrIndicator.l());
            boolean isReset = 0 == ptrIndicator.y()
                && ptrIndicator.l() == 0
                && ptrIndicator.k() == 0;

            if (isReset || ptrIndicator.y() >= 1) {
                doRefresh();
                return;
            }

            mRefreshLayout.e();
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
