/*
 * Hosts EchoLimitPackageOrderDetailFragment as its pane. open stores the order id under the "ID"
 * key, which the fragment reads back as ORDER_ID before it loads.
 */
package com.ixronix.echo.ui.vip;

import android.content.Context;
import android.os.Bundle;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoLimitPackageOrderDetailActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoLimitPackageOrderDetailFragment();
    }


    public static void open(Context context, String id) {
        Bundle mBundle = new Bundle();
        mBundle.putString("ID", id);
        showActivity(context, EchoLimitPackageOrderDetailActivity.class, mBundle);
    }

}
