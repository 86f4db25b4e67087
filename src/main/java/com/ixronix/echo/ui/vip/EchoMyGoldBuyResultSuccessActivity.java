/*
 * Hosts the screen shown after the details are saved, by creating
 * EchoMyGoldBuyResultSuccessFragment as its pane.
 */
package com.ixronix.echo.ui.vip;

import com.garvobex.framwork.BaseFragment;

public class EchoMyGoldBuyResultSuccessActivity extends EchoBaseGoldActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoMyGoldBuyResultSuccessFragment();
    }
}
