package com.ixronix.echo.comm;

import com.garvobex.framwork.BaseFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

/**
 * Single-pane screen of the account flow (welcome without login, login by sound, password reset):
 * the pane each screen returns from onCreatePane fills the window.
 */
public abstract class EchoAccountActivity extends EchoBaseActivity {

    @Override
    protected abstract BaseFragment onCreatePane();
}
