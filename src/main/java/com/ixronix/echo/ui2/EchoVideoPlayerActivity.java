/*
 * Activity whose only pane is an EchoVideoPlayerFragment, created in onCreatePane.
 */
package com.ixronix.echo.ui2;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoVideoPlayerActivity extends EchoBaseActivity{

    @Override
    protected LibFragment onCreatePane() {
        return new EchoVideoPlayerFragment();
    }
}
