/*
 * onCreatePane returns whatever createFragment builds, so each pane request yields a new
 * EchoLikeUsersFragment instance.
 */
package com.ixronix.echo.ui.index;

import android.support.v4.app.Fragment;

import com.ixronix.echo.ui.BasePaneActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * Single-pane host for EchoLikeUsersFragment; subclasses can override createFragment.
 */
public class EchoLikeUsersActivity extends BasePaneActivity {
    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }
    protected BaseFragment createFragment() {
        return new EchoLikeUsersFragment();
    }

}
