/*
 * Single-pane activity that hosts EchoTvCommentFragment. It has no open helper, and onCreate only
 * defers to the base class, so callers start it with their own Intent.
 */
package com.ixronix.echo.ui2.interaction;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixronix.echo.ui.BasePaneActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoTvCommentActivity extends BasePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected BaseFragment createFragment() {
        return new EchoTvCommentFragment();
    }

}
