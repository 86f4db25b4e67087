/*
 * Hosts an EchoTradeRecordFragment as the single pane that onCreatePane returns.
 */
package com.ixronix.echo.ui2.record;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoTradeRecordActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoTradeRecordFragment();
    }
}
