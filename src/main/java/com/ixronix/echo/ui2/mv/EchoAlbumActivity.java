/*
 * Hosts the album screen as a single fragment pane, with swipe-to-finish turned off and the open
 * and close animations overridden with empty methods.
 */
package com.ixronix.echo.ui2.mv;

import android.content.Context;
import android.os.Bundle;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoAlbumActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        setCanSwipeFinish(false);
        return new EchoAlbumFragment();
    }

    /**
     * The album id travels in the extras bundle under the key album_id.
     */
    public static void open(Context context, String albumId) {
        Bundle bundle = new Bundle();
        bundle.putString("album_id", albumId);
        showActivity(context, EchoAlbumActivity.class, bundle);
    }

    @Override
    protected void setFinishAnim() {

    }

    @Override
    protected void setStartAnim() {
    }
}
