package com.ixronix.echo.ui2.record;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.base.BasePane;

public class EchoSelectChannelActivity extends EchoBaseActivity {
    @Override
    protected BasePane onCreatePane() {
        return new EchoSelectChannelFragment();
    }

    /**
     * Opens the channel selection screen from the given context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EchoSelectChannelActivity.class);
        context.startActivity(intent);
    }
}
