/*
 * Hosts the enterprise-info screen by returning a new EchoEnterpriseInfoFragment as the base
 * activity's pane.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoEnterpriseInfoActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoEnterpriseInfoFragment();
    }
}
