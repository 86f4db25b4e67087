/*
 * Hosts EchoMallGoodsCancelFragment, and open packs the order id, the action type and the order
 * type into the bundle passed to showActivity.
 */
package com.ixronix.echo.ui2.live.newmall;

import android.os.Bundle;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoMallGoodsCancelActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoMallGoodsCancelFragment();
    }

    public static void open(LibFragment fragment, int id, int type, int extraType) {
        Bundle bundle = new Bundle();
        bundle.putInt(EchoMallGoodsCancelFragment.ACTION_TYPE, type);
        bundle.putInt(EchoMallGoodsCancelFragment.CANCEL_ID, id);
        // The fragment reads EXTRA_TYPE from the activity intent, but reads the id and action type
        // from its arguments.
        bundle.putInt("EXTRA_TYPE", extraType);
        showActivity(fragment, EchoMallGoodsCancelActivity.class, bundle);
    }
}
