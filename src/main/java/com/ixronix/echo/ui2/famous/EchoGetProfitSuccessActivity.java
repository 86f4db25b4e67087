/*
 * Hosts the success screen. Swiping it away or pressing back opens the main activity instead of
 * returning to the earlier flow screens.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;

public class EchoGetProfitSuccessActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        return new EchoGetProfitSuccessFragment();
    }

    /**
     * Overridden so that a swipe lands on the main activity rather than the last form.
     */
    @Override
    public void swipeFinish() {
        EchoMainActivity.open(this);
    }

    @Override
    public void onBackPressed() {
        EchoMainActivity.open(this);
    }

    static int pendingCount;

}
