/*
 * Account activity whose pane, supplied through onCreatePane, is a new EchoLoginSoundFragment.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.echo.comm.EchoAccountActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoLoginSoundActivity extends EchoAccountActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoLoginSoundFragment();
    }

}
