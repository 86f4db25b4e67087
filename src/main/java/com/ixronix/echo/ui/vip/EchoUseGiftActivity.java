/*
 * Hosts EchoUserGiftFragment as its only pane. open starts it from a given LibFragment and uses
 * that fragment's activity as the Intent context.
 */
package com.ixronix.echo.ui.vip;

import android.content.Intent;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoUseGiftActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoUserGiftFragment();
    }

    public static void open(LibFragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), EchoUseGiftActivity.class));
    }
}
