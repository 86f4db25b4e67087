/*
 * Hosts EchoPlaylistFragment, the list of the user's playlists; open starts it from any Context
 * with no extras.
 */
package com.ixronix.echo.offline;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * 音律列表activity
 */
public class EchoPlaylistActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoPlaylistFragment();
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, EchoPlaylistActivity.class));
    }
}
