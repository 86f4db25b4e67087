/*
 * Opens a screen whose only pane is EventListFragment; both open helpers pass EXTRA_BOOLEAN=true,
 * and the fragment overload uses its host activity as the context.
 */
package com.ixronix.echo.ui2.huodong;

import android.content.Context;
import android.os.Bundle;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoEventListActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EventListFragment();
    }

    public static void open(LibFragment fragment) {
        open(fragment.getActivity());
    }

    public static void open(Context act) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_BOOLEAN",true);
        showActivity(act,EchoEventListActivity.class,bundle);
    }
}
