/*
 * Hosts EchoMyGoldBuySuccessFragment and passes it the VIP type. The BUY_VIP_TYPE extra is copied
 * from the launching intent into the fragment's arguments, where initBundle reads it.
 */
package com.ixronix.echo.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoMyGoldBuySuccessActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        EchoMyGoldBuySuccessFragment mEchoMyGoldBuySuccessFragment = new EchoMyGoldBuySuccessFragment();
        String buyVipType = getIntent().getStringExtra(EchoMyGoldBuyResultFragment.BUY_VIP_TYPE);
        Bundle mBundle = new Bundle();
        mBundle.putString(EchoMyGoldBuyResultFragment.BUY_VIP_TYPE, buyVipType);
        mEchoMyGoldBuySuccessFragment.setArguments(mBundle);
        return mEchoMyGoldBuySuccessFragment;
    }

    /**
     * Starts this activity without the VIP type extra, so the fragment's arguments then hold null
     * for that key.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, EchoMyGoldBuySuccessActivity.class);
        context.startActivity(intent);
    }
}
