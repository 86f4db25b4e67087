/*
 * Pane activity for the withdraw screen. EchoMyPurseFragment starts it, passing the start-income
 * time and total-withdrawal extras when they are known.
 */
package com.ixronix.echo.ui2.famous;

import android.support.v4.app.Fragment;

import com.ixronix.echo.ui.BasePaneActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * Hosts EchoWithdrawFragment as its only pane, created by createWithdrawFragment.
 */
public class EchoWithdrawActivity extends BasePaneActivity {

  protected BaseFragment createWithdrawFragment() {
    return new EchoWithdrawFragment();
  }

    @Override
    protected Fragment onCreatePane() {
        return createWithdrawFragment();
    }
}
