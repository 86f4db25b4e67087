/*
 * Helpers shared by the playlists that fetch further sounds on demand: each subclass implements
 * loadMore and hands every fetched page to playSounds or appendAndPlay, which push it into
 * MusicManager's queue. Requests sent with the inherited mVolleyTag can be dropped together
 * through cancelRequests.
 */
package com.ixronix.echo.music.playmode;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.utils.RequestManager;

import java.util.List;

public abstract class AbstractPlaylist extends DefaultSoundPlaylist {

    public AbstractPlaylist(List<MVoiceDetails> sounds, PlayMode type) {
        super(sounds, type);
    }

    public AbstractPlaylist(SoundPlaylist pl) {
        super(pl);
    }


    public AbstractPlaylist() {
    }

    public void cancelRequests() {
        if(mVolleyTag!= null){
            RequestManager.cancelAll(mVolleyTag);
        }
    }

    /**
     * Replaces and saves the play list, but jumps to the first new sound only when playback is
     * already running; an empty list leaves the queue untouched.
     */
    public void playSounds(List<MVoiceDetails> list) {
        if (CollectionUtils.isEmpty(list)) return;
        MusicManager.getInstance().setPlayListAndSave(list, false);
        if (MusicManager.isPlaying()) {
            MusicManager.playVoiceNow(list.get(0));
        }
    }

    /**
     * Inserts the page into the current queue and starts its first sound whether or not anything
     * was playing.
     */
    public void appendAndPlay(List<MVoiceDetails> list) {
        if (CollectionUtils.isEmpty(list)) return;
        MusicManager.getInstance().insertPlayList(list);
        MusicManager.playVoiceNow(list.get(0));
    }


    public abstract void loadMore();
}
