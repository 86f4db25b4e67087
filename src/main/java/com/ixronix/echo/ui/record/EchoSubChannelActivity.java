/*
 * Pane activity whose single pane comes from createFragment, an EchoSubChannelFragment unless a
 * subclass overrides it.
 */
package com.ixronix.echo.ui.record;

import android.support.v4.app.Fragment;

import com.ixronix.echo.ui.BasePaneActivity;
import com.ixronix.android.ui.fragment.LibFragment;

public class EchoSubChannelActivity extends BasePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }

    protected LibFragment createFragment() {
        return new EchoSubChannelFragment();
    }
}
