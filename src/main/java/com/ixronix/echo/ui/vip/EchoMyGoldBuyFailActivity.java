/*
 * Hosts the purchase-failed fragment and passes the buy_vip_type extra from the launching intent
 * on to it as a fragment argument.
 */
package com.ixronix.echo.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoMyGoldBuyFailActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        EchoMyGoldBuyFailFragment instance=new EchoMyGoldBuyFailFragment();
        Intent intent=getIntent();
        String buy_vip_type = intent.getStringExtra("buy_vip_type");

        Bundle bd=new Bundle();

        bd.putString("buy_vip_type",buy_vip_type);

        instance.setArguments(bd);



        return instance;
    }

    /**
     * Starts the activity without a buy_vip_type extra, so the argument handed to the fragment is
     * null.
     */
    public static void open(Context ctx) {
        ctx.startActivity(new Intent(ctx, EchoMyGoldBuyFailActivity.class));
    }
}
