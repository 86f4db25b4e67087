/*
 * Hosts the phone-number entry screen by returning a new EchoFillNumFragment as this activity's
 * pane.
 */
package com.ixronix.echo.ui2.feed;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.friend.EchoFillNumFragment;
import com.garvobex.framwork.BaseFragment;

public class BindPhoneActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoFillNumFragment();
    }
}
