/*
 * Hosts the screen for composing a post for an MEvent. open stores the event in a Bundle under
 * "EXTRA_DATA" and starts this activity. onCreatePane then hands the launching intent's extras to
 * a new AddHuoDongFragment, which reads the event back from that key.
 */
package com.ixronix.echo.ui2.huodong;

import android.os.Bundle;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class AddHuoDongActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        AddHuoDongFragment fragment = new AddHuoDongFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static void open(IContext c, MEvent event) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA", event);
        showActivity(c, AddHuoDongActivity.class, bundle);
    }

    @Override
    protected boolean enableSwipeFinish() {
        // Swipe-to-finish is turned off for this screen.
        return false;
    }
}
