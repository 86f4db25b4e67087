/*
 * Screen that hosts an EchoOfflineVoiceFragment with its title bar shown; open starts it with a
 * playlist attached as an intent extra under BUNDLE_KEY_PLAYLIST.
 */
package com.ixronix.echo.offline;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoOfflineVoiceActivity extends EchoBaseActivity {

    EchoOfflineVoiceFragment mEchoOfflineVoiceFragment;

    @Override protected BaseFragment onCreatePane() {
        mEchoOfflineVoiceFragment = new EchoOfflineVoiceFragment();
        // Passing false makes the fragment show its title layout instead of hiding it.
        mEchoOfflineVoiceFragment.setHideTopLayout(false);
        return mEchoOfflineVoiceFragment;
    }

    public static void open(Context context, GdPlaylist playlist) {
        Intent intent = new Intent(context,EchoOfflineVoiceActivity.class);
        intent.putExtra("BUNDLE_KEY_PLAYLIST",playlist);
        context.startActivity(intent);
    }
}
