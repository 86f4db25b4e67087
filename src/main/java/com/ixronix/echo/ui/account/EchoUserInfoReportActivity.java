/*
 * Shows an EchoUserInfoReportFragment as the only pane of an EchoBaseActivity screen.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoUserInfoReportActivity  extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoUserInfoReportFragment();
    }
}
