/*
 * Shows EchoRecordSecondFragment as its only pane; the record screens open it for a result with
 * request code 801.
 */
package com.ixronix.echo.ui.record;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoRecordSecondActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoRecordSecondFragment();
    }

}
