package com.ixronix.echo.ui2.live.tv;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.base.BasePane;

/**
 * Hosts EchoTvEndFragment as its only pane.
 */
public class EchoTvEndActivity extends EchoBaseActivity {
    @Override
    protected BasePane onCreatePane() {
        return new EchoTvEndFragment();
    }
}
