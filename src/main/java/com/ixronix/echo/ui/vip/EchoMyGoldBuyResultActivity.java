/*
 * Hosts the purchase-result fragment and forwards the buy_vip_type intent extra to it as a
 * fragment argument.
 */
package com.ixronix.echo.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoMyGoldBuyResultActivity extends EchoBaseActivity{

    @Override
    protected BaseFragment onCreatePane() {
        EchoMyGoldBuyResultFragment instance=new EchoMyGoldBuyResultFragment();

        Intent intent=getIntent();
        String buy_vip_type = intent.getStringExtra("buy_vip_type");
        Bundle bd=new Bundle();

        bd.putString("buy_vip_type",buy_vip_type);

        instance.setArguments(bd);


        return instance;
    }
    /**
     * Starts the activity with the given type in the buy_vip_type extra and also returns that
     * intent. The intent has already been used to start the activity, so changing it afterwards
     * does not affect the running activity.
     */
    public static Intent open(Context ctx, String buyVipType){
        Intent intent=new Intent();
        intent.putExtra("buy_vip_type",buyVipType);
        intent.setClass(ctx, EchoMyGoldBuyResultActivity.class);
        ctx.startActivity(intent);
        return intent;
    }

    @Override
    protected boolean enableSwipeFinish() {
        return super.enableSwipeFinish();
    }
}
