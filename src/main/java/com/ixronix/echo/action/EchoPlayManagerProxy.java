/*
 * Adapts the generic PlayManagerProxy to this app's player. Playback control goes to MusicManager,
 * and view binding goes to PlayHelper. Every Object parameter is cast to SoundItem, so passing any
 * other non-null type throws ClassCastException. Views bound through the add methods are released
 * with remove.
 */
package com.ixronix.echo.action;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.proxy.player.PlayManagerProxy;

public class EchoPlayManagerProxy extends PlayManagerProxy {

    @Override
    public boolean isPlaying(Object o) {
        // MusicManager decides whether this particular SoundItem is the one playing.
        return MusicManager.isPlayingVoice((SoundItem) o);
    }

    @Override
    public void start(Object o) {
        // Starts the item at once; pause and stop below act on the whole service, not on one item.
        MusicManager.playVoiceNow((SoundItem) o);
    }

    @Override
    public void pause() {
        MusicManager.pauseService();
    }

    @Override
    public void stop() {
        MusicManager.stopService();
    }

    @Override
    public Object getCurrentPlay() {
        return MusicManager.getCurrentDetails();
    }

    @Override
    public void addPlaySeekbar(SeekBar seekBar, Object o) {
        PlayHelper.bindSeekBar(seekBar,(SoundItem) o);
    }

    @Override
    public void addDanmuContainer(View view, Object o) {
        // The danmu container is bound through the general PlayHelper.bindView.
        PlayHelper.bindView(view, (SoundItem) o);
    }

    @Override
    public void addDownloadbar(SeekBar seekBar, Object o) {
        // Download progress uses the bar's secondary progress, separate from the play position
        // bound by addPlaySeekbar.
        PlayHelper.bindSeekBarSecondary(seekBar, (SoundItem) o);
    }

    @Override
    public void addTimeView(TextView textView, Object o) {
        PlayHelper.bindTextView(textView, (SoundItem) o);
    }

    @Override
    public void addLoadingView(View view, Object o) {
        PlayHelper.bindLoadingView(view, (SoundItem) o);
    }

    @Override
    public void addTotalTimeView(TextView textView, Object o) {
        PlayHelper.bindDurationView(textView, (SoundItem) o);
    }

    @Override
    public void addPlayStatusView(ImageView imageView, Object o, @DrawableRes int playImageId, @DrawableRes int pauseImageId) {
        // The two drawable ids are the images PlayHelper switches between for the play and pause
        // states.
        PlayHelper.bindImageView(imageView, (SoundItem) o, playImageId, pauseImageId);
    }

    @Override
    public void addProgressbar(ProgressBar progressBar, Object o) {
        PlayHelper.bindProgressBar(progressBar, (SoundItem) o);
    }

    @Override
    public void remove(View... views) {
        // Unbinds the given views so PlayHelper stops updating them.
        PlayHelper.unbindViews(views);
    }
}
