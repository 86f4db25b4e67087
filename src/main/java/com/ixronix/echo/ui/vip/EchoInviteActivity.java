/*
 * Hosts the invite screen by supplying an EchoInviteFragment as the activity's single pane.
 */
package com.ixronix.echo.ui.vip;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoInviteActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoInviteFragment();
    }
}
