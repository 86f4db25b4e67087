/*
 * Activity shell whose single pane is an EchoFdnSelectFragment; open starts it from a Context with
 * an explicit Intent.
 */
package com.ixronix.echo.ui.vip;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoFdnSelectActivity extends EchoBaseActivity{

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoFdnSelectFragment();
    }

    public static void open(Context c){
        c.startActivity(new Intent(c,EchoFdnSelectActivity.class));
    }

}
