/*
 * Hosts EchoMvListFragment as its pane; start opens this activity using the given fragment's
 * activity as context.
 */
package com.ixronix.echo.ui2.live;

import android.content.Intent;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.framwork.BaseFragment;

public class EchoMvListActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoMvListFragment();
    }

    public static void start(EchoBaseFragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), EchoMvListActivity.class));
    }
}
