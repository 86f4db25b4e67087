/*
 * Hosts an EchoSelectChannelFragment as the screen's pane through the onCreatePane hook, and the
 * static start method opens this screen from a given Context.
 */
package com.ixronix.echo.ui2.record;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoSelectChannelActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoSelectChannelFragment();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EchoSelectChannelActivity.class);
        context.startActivity(intent);
    }
}
