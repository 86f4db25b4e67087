package com.ixronix.echo.ui2.live.tv;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.base.BasePane;

/**
 * Thin host: the screen's content is the EchoTvResendFragment pane it returns.
 */
public class EchoTvResendActivity extends EchoBaseActivity{

    @Override
    protected BasePane onCreatePane() {
        return new EchoTvResendFragment();
    }
}
