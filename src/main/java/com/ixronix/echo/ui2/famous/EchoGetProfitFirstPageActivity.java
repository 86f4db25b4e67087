/*
 * Entry point of the get-profit flow; shows EchoGetProfitFirstPageFragment.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Intent;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoGetProfitFirstPageActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        return new EchoGetProfitFirstPageFragment();
    }

    /**
     * Stores continuingProfit in PaymentInfo before the activity starts. The success screen later
     * reads this through isContinuing to pick its layout and title.
     */
    public static void open(IContext iContext, boolean continuingProfit){
        PaymentInfo.getInstance().setContinuing(continuingProfit);
        iContext.startActivity(new Intent(iContext.getActivity(), EchoGetProfitFirstPageActivity.class));
    }

}
