/*
 * Hosts EchoVipBuySuccessFragment as its only pane and reads nothing from the Intent.
 */
package com.ixronix.echo.ui.vip;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoVipBuySuccessActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoVipBuySuccessFragment();
    }
}
