/*
 * Hosts EchoCreateGifFragment as this activity's only pane, created through the base activity's
 * onCreatePane hook.
 */
package com.quaretro.morph;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoCreateGifActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoCreateGifFragment();
    }
}
