/*
 * Activity whose content pane is a new EchoDanmuOnTvFragment; onCreate adds nothing beyond the
 * base class.
 */
package com.ixronix.echo.ui2.live.tv;

import android.os.Bundle;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoDanmuOnTvActivity extends EchoBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoDanmuOnTvFragment();
    }
}
