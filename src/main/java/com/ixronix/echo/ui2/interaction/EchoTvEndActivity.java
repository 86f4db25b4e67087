/*
 * Single-pane activity whose pane is a new EchoTvEndFragment, created by createFragment.
 */
package com.ixronix.echo.ui2.interaction;

import android.support.v4.app.Fragment;

import com.ixronix.echo.ui.BasePaneActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoTvEndActivity extends BasePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }

    protected BaseFragment createFragment() {
        return new EchoTvEndFragment();
    }

}
