package com.ixronix.echo.ui2.live.trailer;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixronix.echo.base.BaseFragment;

/**
 * Hosts EchoTvHistoryFragment. Both pane hooks return a new instance on every call, and open()
 * starts the activity with an empty Bundle.
 */
public class EchoTvHistoryActivity extends EchoTvActivity {

    @Override
    protected BaseFragment createPaneFragment() {
        return createHistoryFragment();
    }

    @Override
    protected Fragment onCreatePane() {
        return createHistoryFragment();
    }

    /** 返回一个实例 */
    protected BaseFragment createHistoryFragment() {
        return new EchoTvHistoryFragment();
    }


    public static void open(BaseFragment baseFragment) {
        showActivity(baseFragment, EchoTvHistoryActivity.class, new Bundle());
    }
}
