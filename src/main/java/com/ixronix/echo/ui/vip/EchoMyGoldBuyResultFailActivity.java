/*
 * Hosts the result-fail fragment and passes no intent extras on to it.
 */
package com.ixronix.echo.ui.vip;

import com.garvobex.framwork.BaseFragment;

public class EchoMyGoldBuyResultFailActivity extends EchoBaseGoldActivity{

    @Override
    protected BaseFragment onCreatePane() {
        EchoMyGoldBuyResultFailFragment instance=new EchoMyGoldBuyResultFailFragment();
        return instance;
    }
}
