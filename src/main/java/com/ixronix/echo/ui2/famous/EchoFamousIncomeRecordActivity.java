/*
 * Activity whose pane is the income record list fragment.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoFamousIncomeRecordActivity extends EchoBaseActivity {
    @Override
    protected LibFragment onCreatePane() {
        // A fresh fragment is returned on every call, and nothing keeps a reference to it.
        return new EchoFamousIncomeRecordFragment();
    }
}
