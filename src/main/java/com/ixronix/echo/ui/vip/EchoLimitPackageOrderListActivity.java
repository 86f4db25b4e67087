/*
 * Shows EchoTabOrderFragment as this activity's single pane.
 */
package com.ixronix.echo.ui.vip;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.live.mall.EchoTabOrderFragment;
import com.garvobex.framwork.BaseFragment;

public class EchoLimitPackageOrderListActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new  EchoTabOrderFragment();
    }
}
