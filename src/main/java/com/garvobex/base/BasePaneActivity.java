package com.garvobex.base;

import android.os.Bundle;

import com.garvobex.framwork.BaseFragment;

/**
 * A screen of the old framework: it hosts the pane (a BaseFragment) from onCreatePane and then
 * runs initData, initView, initListener and attedData in that order. When the system recreates
 * the screen from saved state the restored pane is kept and reStartApplication runs instead.
 */
public abstract class BasePaneActivity extends com.ixronix.echo.ui.BasePaneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            reStartApplication();
        } else {
            initData();
            initView();
            initListener();
            attedData();
        }
    }

    @Override
    protected abstract BaseFragment onCreatePane();

    /**
     * The screen came back from saved state, e.g. after the process was killed.
     */
    public abstract void reStartApplication();

    public abstract void initData();

    public abstract void initView();

    public abstract void initListener();

    public abstract void attedData();
}
