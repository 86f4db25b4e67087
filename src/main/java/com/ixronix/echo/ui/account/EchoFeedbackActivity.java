/*
 * Pane activity whose single pane is the feedback fragment from the ui2 package, built through a
 * factory method that subclasses can override.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.echo.ui2.feedback.EchoFeedbackFragment;
import android.support.v4.app.Fragment;

import com.ixronix.echo.ui.BasePaneActivity;
import com.ixronix.android.ui.fragment.LibFragment;

public class EchoFeedbackActivity extends BasePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }

    protected LibFragment createFragment() {
        return new EchoFeedbackFragment();
    }
}
