/*
 * Hosts EchoSettingFragment as its single pane; open starts it from the given context, which is
 * used directly and must not be null.
 */
package com.ixronix.echo.ui.account;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoSettingActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoSettingFragment();
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, EchoSettingActivity.class));
    }
}
