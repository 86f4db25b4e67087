/*
 * Hosts the withdrawal success screen, returning a new EchoMyGoldGoldToMoneySuccessFragment as its
 * only pane.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoMyGoldGoldToMoneySuccessActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoMyGoldGoldToMoneySuccessFragment();
    }
}
