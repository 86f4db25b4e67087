/*
 * Hosts an EchoTabOrderFragment as its only pane, and open starts this activity from a fragment
 * without passing any extras.
 */
package com.ixronix.echo.ui2.live.newmall;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.live.mall.EchoTabOrderFragment;
import com.garvobex.framwork.BaseFragment;

public class EchoMallActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoTabOrderFragment();
    }

    public static void open(LibFragment fragment) {
        showActivity(fragment, EchoMallActivity.class, null);
    }
}
