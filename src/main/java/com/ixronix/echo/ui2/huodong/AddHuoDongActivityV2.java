/*
 * Starts AddHuodongFragmentV2 the same way: open stores the MEvent under "EXTRA_DATA".
 * onCreatePane turns off swipe finishing through setCanSwipeFinish, then passes the intent extras
 * on as the fragment's arguments.
 */
package com.ixronix.echo.ui2.huodong;

import android.os.Bundle;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class AddHuoDongActivityV2 extends EchoBaseActivity{
    @Override
    protected BaseFragment onCreatePane() {
        setCanSwipeFinish(false);
        AddHuodongFragmentV2 fragment = new AddHuodongFragmentV2();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static void open(IContext c, MEvent event) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA", event);
        showActivity(c, AddHuoDongActivityV2.class, bundle);
    }
}
