/*
 * Hosts EchoUserInfoSameLikeFragment as its only pane; EXTRA_USER_ID is the key under which that
 * fragment reads its int user id.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoUserInfoSameLikeActivity extends EchoBaseActivity {

    public final static String EXTRA_USER_ID = "EXTRA_USER_ID";

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoUserInfoSameLikeFragment();
    }
}
