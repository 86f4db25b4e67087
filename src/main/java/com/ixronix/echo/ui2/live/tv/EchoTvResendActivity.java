/*
 * Activity whose single pane is a new EchoTvResendFragment.
 */
package com.ixronix.echo.ui2.live.tv;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoTvResendActivity extends EchoBaseActivity{

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoTvResendFragment();
    }
}
