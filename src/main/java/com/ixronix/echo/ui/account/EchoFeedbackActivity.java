package com.ixronix.echo.ui.account;

import android.support.v4.app.Fragment;

import com.ixronix.echo.ui.BasePaneActivity;
import com.garvobex.app.LibBaseFragment;

/**
 * Single-pane host. Each onCreatePane call builds a fresh EchoFeedbackFragment.
 */
public class EchoFeedbackActivity extends BasePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }

    protected LibBaseFragment createFragment() {
        return new EchoFeedbackFragment();
    }
}
