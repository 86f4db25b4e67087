/*
 * Single-pane activity that shows a new EchoLikeSoundFragment each time a pane is created.
 */
package com.ixronix.echo.ui.index;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoLikeSoundActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoLikeSoundFragment();
    }


}
