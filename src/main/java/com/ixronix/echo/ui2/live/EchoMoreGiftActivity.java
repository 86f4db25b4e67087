package com.ixronix.echo.ui2.live;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.base.Pane;

/**
 * Hosts a LiveGiftPane as its only pane.
 */
public class EchoMoreGiftActivity extends EchoBaseActivity {
    @Override
    protected Pane onCreatePane() {
        return new LiveGiftPane();
    }
}
