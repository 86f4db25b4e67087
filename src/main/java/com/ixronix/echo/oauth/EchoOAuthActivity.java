/*
 * Hosts the OAuth confirmation screen by supplying EchoOAuthFragment as its single pane.
 */
package com.ixronix.echo.oauth;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoOAuthActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoOAuthFragment();
    }
}
