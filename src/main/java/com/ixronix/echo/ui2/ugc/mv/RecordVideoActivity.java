/*
 * Hosts the video recording screen and builds the intents that launch it. onCreatePane pauses
 * music playback and clears the recording session before creating a RecordVideoFragment with
 * false. The newIntent overloads store their arguments as extras under fixed string keys. Each
 * open overload builds one of those intents, starts it from the given context and returns it.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.content.Context;
import android.content.Intent;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.data.model2.ugc.MCover;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.ugc.manager.RecordingSession;

public class RecordVideoActivity extends EchoBaseActivity {


    @Override
    protected LibFragment onCreatePane() {
        // This runs each time the pane is created, so every new fragment starts with playback
        // paused and the session cleared.
        MusicManager.pauseService();
        RecordingSession.clearSession();
        return RecordVideoFragment.newInstance(false);
    }

    public static Intent newIntent(Context context, String id) {
        // Delegates with a null product id, so EXTRA_STRING3 is still put, holding null.
        return newIntent(context, id,null);
    }
    public static Intent newIntent(Context context, String id,String productId) {
        Intent it = new Intent(context, RecordVideoActivity.class);
        it.putExtra("EXTRA_STRING", id);
        it.putExtra("EXTRA_STRING3",productId);
        return it;
    }

    public static Intent newIntent(Context context, MCoverSongInfo info) {
        Intent it = new Intent(context, RecordVideoActivity.class);
        it.putExtra("EXTRA_DATA",info);
        return it;
    }

    public static Intent newIntent(Context context) {
        Intent it = new Intent(context, RecordVideoActivity.class);
        return it;
    }

    public static Intent open(Context context, MCover mCover) {
        String sfxid = mCover.getId();
        // The cover's own id is preferred; when it is empty, songs_id is passed as the id instead.
        Intent intent = RecordVideoActivity.newIntent(context, StringUtils.isEmpty(sfxid) ? mCover.getSongs_id() : sfxid);
        context.startActivity(intent);
        return intent;
    }

    public static Intent open(Context context) {
        Intent intent = RecordVideoActivity.newIntent(context);
        context.startActivity(intent);
        return intent;
    }
    public static Intent open(Context context,boolean recordBg) {
        Intent intent = RecordVideoActivity.newIntent(context);
        // Unlike open(Context), this also puts EXTRA_BOOLEAN2 set to recordBg and EXTRA_BOOLEAN
        // set to false.
        intent.putExtra("EXTRA_BOOLEAN2",recordBg);
        intent.putExtra("EXTRA_BOOLEAN",false);
        context.startActivity(intent);
        return intent;
    }
    public static Intent open(Context context,String songId,String productId) {
        Intent intent = RecordVideoActivity.newIntent(context,songId,productId);
        context.startActivity(intent);
        return intent;
    }
    public static Intent open(Context context, String id) {
        Intent intent = RecordVideoActivity.newIntent(context, id);
        context.startActivity(intent);
        return intent;
    }
    public static Intent open(Context context, MCoverSongInfo info) {
        Intent intent = RecordVideoActivity.newIntent(context, info);
        context.startActivity(intent);
        return intent;
    }
    
}
