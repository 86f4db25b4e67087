/*
 * A pane activity whose single fragment comes from a protected factory method, so a subclass can
 * supply a different fragment without overriding onCreatePane.
 */
package com.ixronix.echo.ui2.famous;

import android.support.v4.app.Fragment;

import com.ixronix.echo.ui.BasePaneActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * Hosts EchoGetProfitSecondPageFragment as its only pane, created by createSecondPageFragment.
 */
public class EchoGetProfitSecondPageActivity extends BasePaneActivity {

    protected BaseFragment createSecondPageFragment() {
        return new EchoGetProfitSecondPageFragment();
    }

    @Override
    protected Fragment onCreatePane() {
        return createSecondPageFragment();
    }
}
