/*
 * Supplies a new EchoTvEndFragment as this activity's pane through onCreatePane.
 */
package com.ixronix.echo.ui2.live.tv;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoTvEndActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoTvEndFragment();
    }
}
