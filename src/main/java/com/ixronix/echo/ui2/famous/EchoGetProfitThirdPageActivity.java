/*
 * Same pane pattern as the second-page activity. onCreatePane delegates to an overridable factory
 * that returns the third-page fragment.
 */
package com.ixronix.echo.ui2.famous;

import android.support.v4.app.Fragment;

import com.ixronix.echo.ui.BasePaneActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * Hosts EchoGetProfitThirdPageFragment as its only pane, created by createThirdPageFragment.
 */
public class EchoGetProfitThirdPageActivity extends BasePaneActivity {

    protected BaseFragment createThirdPageFragment() {
        return new EchoGetProfitThirdPageFragment();
    }

    @Override
    protected Fragment onCreatePane() {
        return createThirdPageFragment();
    }

}
