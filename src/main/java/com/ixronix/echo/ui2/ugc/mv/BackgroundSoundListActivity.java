/*
 * Hosts BackgroundSoundListFragment, which lists the background sounds of one channel.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.content.Context;
import android.content.Intent;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

/**
 * @ClassName BackgroundSoundListActivity
 * @ClassDec 展示全部的背景音
 */
public class BackgroundSoundListActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        return new BackgroundSoundListFragment();
    }

    /**
     * The fragment's onCreate reads the id extra back and passes it to its presenter as the
     * channel id.
     */
    public static void open(Context context, String id) {
        Intent intent = new Intent(context, BackgroundSoundListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

}
