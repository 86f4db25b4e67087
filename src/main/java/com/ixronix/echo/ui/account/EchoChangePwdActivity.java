package com.ixronix.echo.ui.account;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * Its pane is a com.garvobex.framwork BaseFragment, not a LibFragment.
 */
public class EchoChangePwdActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoChangePwdFragment();
    }
}
