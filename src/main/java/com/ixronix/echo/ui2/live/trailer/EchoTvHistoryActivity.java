/*
 * Activity that shows the echo TV history list by making EchoTvHistoryFragment its pane. Both
 * createPaneFragment and onCreatePane delegate to createHistoryFragment, so a subclass changes the
 * pane in one place. open starts this activity from a LibFragment with an empty Bundle.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixronix.android.ui.fragment.LibFragment;

public class EchoTvHistoryActivity extends EchoTvActivity {

    protected LibFragment createPaneFragment() {
        return createHistoryFragment();
    }

    @Override
    protected LibFragment onCreatePane() {
        return createHistoryFragment();
    }

    /** 返回一个实例 */
    protected LibFragment createHistoryFragment() {
        return new EchoTvHistoryFragment();
    }


    public static void open(LibFragment baseFragment) {
        showActivity(baseFragment, EchoTvHistoryActivity.class, new Bundle());
    }
}
