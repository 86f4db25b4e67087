/*
 * Hosts EchoMallOrderDetailsFragment, and both open overloads build the same bundle, with the
 * order id under "id" and the order type under "EXTRA_TYPE", before calling showActivity.
 */
package com.ixronix.echo.ui2.live.newmall;

import android.content.Context;
import android.os.Bundle;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoMallOrderDetailsActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoMallOrderDetailsFragment();
    }

    public static void open(LibFragment fragment, String id, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("EXTRA_TYPE", type);
        showActivity(fragment, EchoMallOrderDetailsActivity.class, bundle);
    }

    /**
     * Same bundle, but it starts from a Context, for callers that have no fragment.
     */
    public static void open(Context context, String id, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("EXTRA_TYPE", type);
        showActivity(context, EchoMallOrderDetailsActivity.class, bundle);
    }
}
