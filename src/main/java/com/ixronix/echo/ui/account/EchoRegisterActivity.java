/*
 * Activity that hosts a new EchoRegisterFragment as its single pane each time onCreatePane is
 * called.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.echo.comm.CommMarker;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoRegisterActivity extends EchoBaseActivity implements CommMarker{
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoRegisterFragment();
    }

}
