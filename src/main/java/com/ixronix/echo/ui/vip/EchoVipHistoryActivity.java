/*
 * Hosts EchoVipHistoryFragment as its only pane, returned from onCreatePane.
 */
package com.ixronix.echo.ui.vip;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoVipHistoryActivity extends EchoBaseActivity {
    @Override
    protected LibFragment onCreatePane() {
        return new EchoVipHistoryFragment();
    }
}
