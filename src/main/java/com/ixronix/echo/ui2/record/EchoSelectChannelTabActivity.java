/*
 * Hosts the channel-selection pager, passing it four tab fragments: total, follow, and two sub-tab
 * lists for "hot" and "new".
 */
package com.ixronix.echo.ui2.record;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoSelectChannelTabActivity extends EchoBaseActivity {


    @Override
    protected BaseFragment onCreatePane() {
        // Called with the current page before the tabs are built.
        ApiRequests.byDefaultType(currentPage());
        return  EchoSelectChannelTabFragment.newInstance(
                new BaseFragment[]{
                        new EchoSelectChannelTotalFragment(),
                        new EchoSelectChannelTabFollowFragment(),
                        EchoSelectChannelTabSubFragment.newInstance("hot"),
                        EchoSelectChannelTabSubFragment.newInstance("new")
                });
    }

    /**
     * Starts this activity from any context.
     */
    public static void open(Context context){
        context.startActivity(new Intent(context,EchoSelectChannelTabActivity.class));
    }
    @Override
    protected boolean enableSwipeFinish(){
        return false;
    }
}
