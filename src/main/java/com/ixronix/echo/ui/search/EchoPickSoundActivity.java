/*
 * Starts the sound-picking screen, whose single pane is an EchoPickSoundFragment. Each open
 * overload builds an Intent carrying a status under BUNDLE_KEY_STATUS, the key the fragment reads,
 * and starts it on the given context. The one-argument form uses NORMAL_STATUS, and the
 * three-argument form also adds the id extra when it is not null.
 */
package com.ixronix.echo.ui.search;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * 选择音频
 */
public class EchoPickSoundActivity extends EchoBaseActivity {

    public static final int NORMAL_STATUS = 0;
    /**
     * MULTI_STATUS turns on the add button and batch mode in the fragment's adapters; any other
     * value gives single-tap picking.
     */
    public static final int MULTI_STATUS = 1;

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoPickSoundFragment();
    }

    public static void open(Context context) {
        open(context, NORMAL_STATUS);
    }

    public static void open(Context context, int status) {
        Intent mIntent = new Intent(context, EchoPickSoundActivity.class);
        mIntent.putExtra("BUNDLE_KEY_STATUS", status);
        context.startActivity(mIntent);
    }

    public static void open(Context context, int status, String id) {
        Intent mIntent = new Intent(context, EchoPickSoundActivity.class);
        mIntent.putExtra("BUNDLE_KEY_STATUS", status);
        if (id != null) {
            mIntent.putExtra("id", id);
        }
        context.startActivity(mIntent);
    }
}
