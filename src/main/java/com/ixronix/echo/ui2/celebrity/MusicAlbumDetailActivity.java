/*
 * Hosts a MusicAlbumDetailFragment as the activity's pane, and reports 1 from getLimitedNum for
 * APPConfig.LimitedActivity.
 */
package com.ixronix.echo.ui2.celebrity;

import android.content.Context;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.ui.EchoBaseActivity;

public class MusicAlbumDetailActivity extends EchoBaseActivity implements APPConfig.LimitedActivity {
    @Override
    protected LibFragment onCreatePane() {
        return new MusicAlbumDetailFragment();
    }

    /**
     * A null context is ignored; otherwise the album opens through EchoRouter with its id rather
     * than by a direct intent.
     */
    public static void open(Context context, String albumId) {
        if (context != null) {
            EchoRouter.openMusicAlbum(context, albumId);
        }
    }

    @Override
    public int getLimitedNum() {
        return 1;
    }
}
