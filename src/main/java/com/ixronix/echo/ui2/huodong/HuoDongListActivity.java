package com.ixronix.echo.ui2.huodong;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.base.BasePane;

/**
 * Provides no pane of its own: onCreatePane returns null.
 */
public class HuoDongListActivity extends EchoBaseActivity {

    @Override
    protected BasePane onCreatePane() {
        return null;
    }
}
