/*
 * Hosts EchoPlaylistPickerFragment. VOICE_IDS defines an extra key for voice ids, and open starts
 * the screen with no extras.
 */
package com.ixronix.echo.offline;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * 音律列表activity
 */
public class EchoPlaylistPickerActivity extends EchoBaseActivity {

    public static final String VOICE_IDS = "voice_ids";

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoPlaylistPickerFragment();
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, EchoPlaylistPickerActivity.class);
        context.startActivity(intent);
    }

}
