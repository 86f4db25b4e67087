/*
 * Hosts EchoShortVideoFragment and ties its lifetime to MusicManager playback. open finishes any
 * live instance of this activity found in the APPConfig activity list, starts a new one with the
 * voice details as an extra, and begins playing that voice. finish stops and releases the player
 * and removes the current voice from MusicManager.
 */
package com.ixronix.echo.ui.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.lib.ISwipeCheck;

import java.lang.ref.WeakReference;
import java.util.List;

public class EchoShortVideoActivity extends EchoBaseActivity implements ISwipeCheck {
    @Override
    protected LibFragment onCreatePane() {
        return new EchoShortVideoFragment();
    }

    public static void open(Context mContext, MVoiceDetails soundData) {
        List list = APPConfig.getActivityList();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            // The entries are weak references; a cleared one yields null, which fails the
            // instanceof check and is skipped.
            Activity context = (Activity) ((WeakReference) list.get(i)).get();
            if (context instanceof EchoShortVideoActivity) {
                context.finish();
            }
        }
        Intent i = new Intent(mContext, EchoShortVideoActivity.class);
        if (soundData != null) {
            i.putExtra("KEY_VOICE_INFO_ECHO", soundData);
        }
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(i);
        // Playback starts right after the start request, and soundData must be a SoundItem or null
        // for the cast to succeed.
        MusicManager.playVoiceNow((SoundItem) soundData);
    }

    @Override
    public void finish() {
        super.finish();
        ViewUtils.hideSoftKeyboard(this);
        if (MusicManager.getInstance().player != null) {
            MusicManager.getInstance().player.stop();
            MusicManager.getInstance().player.release();
        }
        MusicManager.getInstance();
        SoundItem data = MusicManager.getCurrentVoice();
        MusicManager.getInstance().removeVoice(data);
    }

    @Override
    public View[] noSwipeViews(MotionEvent event) {
        return null;
    }
}
