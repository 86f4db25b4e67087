/*
 * Hosts EchoPlaylistContentFragment for a single playlist. open does nothing for a null playlist;
 * otherwise it passes the playlist as an extra under BUNDLE_KEY_PLAYLIST, the key that fragment
 * reads from its arguments.
 */
package com.ixronix.echo.offline;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * 音律列表activity
 */
public class EchoPlaylistDetailsActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoPlaylistContentFragment();
    }

    public static void open(Context context, GdPlaylist playlist) {
        if (playlist != null) {
            Intent intent = new Intent(context, EchoPlaylistDetailsActivity.class);
            intent.putExtra("BUNDLE_KEY_PLAYLIST", playlist);
            context.startActivity(intent);
        }
    }
}
