/*
 * Hosts the bank picker screen by supplying EchoGetProfitChooseBankFragment as its only content
 * pane.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoGetProfitChooseBankActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        return new EchoGetProfitChooseBankFragment();
    }
}
