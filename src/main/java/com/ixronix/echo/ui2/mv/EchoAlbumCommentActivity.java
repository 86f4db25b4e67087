/*
 * Opens the comment screen for a commentable item by hosting EchoAlbumCommentFragment, starting it
 * with an explicit intent from any context.
 */
package com.ixronix.echo.ui2.mv;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.data.model2.live.Commentable;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoAlbumCommentActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoAlbumCommentFragment();
    }

    public static void open(Context context, Commentable commentable) {
        // A null item starts nothing; otherwise the item travels in the intent under
        // KEY_VOICE_INFO_ECHO, so it must be a type putExtra can store.
        if (commentable != null) {
            Intent i = new Intent();
            i.setClass(context, EchoAlbumCommentActivity.class);
            i.putExtra("KEY_VOICE_INFO_ECHO", commentable);
            context.startActivity(i);
        }
    }

}
