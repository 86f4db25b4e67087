/*
 * Hosts the version history screen by supplying an EchoVersionHistoryFragment as its single pane.
 */
package com.ixronix.echo.ui2.version;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoVersionHistoryActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        return new EchoVersionHistoryFragment();
    }
}
