/*
 * Hosts the debit-card form by supplying EchoGetProfitDebitCardFragment as its only content pane.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoGetProfitDebitCardActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        return new EchoGetProfitDebitCardFragment();
    }
}
