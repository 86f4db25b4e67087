/*
 * Single-pane activity that shows the wallet fragment, created through an overridable factory
 * method.
 */
package com.ixronix.echo.ui2.famous;

import android.support.v4.app.Fragment;

import com.ixronix.echo.ui.BasePaneActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoMypurseActivity extends BasePaneActivity {

  protected BaseFragment createPurseFragment() {
    return new EchoMyPurseFragment();
  }

    @Override
    protected Fragment onCreatePane() {
        return createPurseFragment();
    }
}
