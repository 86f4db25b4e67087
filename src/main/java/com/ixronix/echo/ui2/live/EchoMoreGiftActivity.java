/*
 * Opens a screen whose only content pane is a new EchoMoreGiftFragment, built in onCreatePane.
 */
package com.ixronix.echo.ui2.live;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.android.ui.fragment.LibFragment;

public class EchoMoreGiftActivity extends EchoBaseActivity {
    @Override
    protected LibFragment onCreatePane() {
        return new EchoMoreGiftFragment();
    }
}
