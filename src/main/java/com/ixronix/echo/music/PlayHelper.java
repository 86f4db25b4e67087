/*
 * Keeps bound playback views (seek bars, time labels, play/pause icons, progress and loading
 * indicators) in step with MusicManager's current track. The static bind methods tag each view
 * with its SoundItem and a view-type code and add it to one shared list. A background thread
 * started by the singleton's constructor posts a handler message about every 300 ms, and on the
 * handler's thread onTick redraws each bound view by its type and posts a PlayResult snapshot on
 * EventBus. The thread parks on a lock when playback is idle, and play-status or sleep-timer
 * events wake it through wakeUpUpdater.
 */
package com.ixronix.echo.music;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.android.ui.widget.CircleProgressBar;
import com.ixronix.android.ui.widget.IconFontTextView;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.ui.channel.ChannelPlayManager;
import com.ixronix.echo.ui.channel.TimeOffDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayHelper implements Runnable {
    private static final String      TAG              = "PlayHelper";
    /**
     * Codes stored under the R.string.view_type tag, which refreshViews switches on;
     * examInProgress, value 6, marks labels bound by bindDurationView.
     */
    public static final int          VIEW_TYPE_SEEKBAR          = 1;
    public static final int          VIEW_TYPE_SEEKBAR_SECONDARY = 2;
    public static final int          VIEW_TYPE_IMAGE              = 3;
    public static final int          VIEW_TYPE_TEXT_TIME    = 4;
    public static final int VIEW_TYPE_CIRCLE_PROGRESS = 5;
    public static final int examInProgress = 6;
    public static final int VIEW_TYPE_LOADING = 7;
    public static final int VIEW_TYPE_VISIBILITY = 8;
    /**
     * A current-track time label shows LOADING_TEXT when it is neither playing nor started and
     * MusicManager.isRandomMode() holds, and DEFAULT_TIME_TEXT when none of these hold and it
     * lacks the record flag.
     */
    public static final String        LOADING_TEXT = "Loading";
    private static final String DEFAULT_TIME_TEXT = "00:00";
    
    private static PlayHelper instance;
    
    /**
     * Views refreshed on each tick; addBoundView keeps each view at most once, and entries stay
     * until unbindViews or clearViews removes them.
     */
    private List<View>               boundViews       = Collections.synchronizedList(new ArrayList<View>());
    private EventBus                 eventBus         = EventBus.getDefault();
    /**
     * True from a touch start on the current track's seek bar until that touch ends; while set,
     * ticks leave that bar's progress and the time labels alone so the drag is not overwritten.
     */
    private static boolean           seeking;
    /**
     * Monitor the updater thread waits on when idle; wakeUpUpdater notifies it.
     */
    private final Object             lock             = new Object();
    /**
     * One PlayResult reused for every post: it is reset and refilled each time, so subscribers
     * receive the same object.
     */
    private PlayResult               playResult       = new PlayResult();
    
    /**
     * Shared by every bound primary seek bar; each event reads the bar's SoundItem tag and acts
     * only when it is the current voice.
     */
    private static SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            SoundItem item = (SoundItem) getSoundItem(seekBar);
            // Releasing a bar for another track snaps it back to 0; on the current track it clears
            // seeking and seeks to the bar's progress, which is on the scale refreshViews set from
            // playResult.
            if (MusicManager.isCurrentVoice(item)) {
                seeking = false;
                // The logged figure is progress over max times 100, e.g. 30000 of 120000 logs 25.
                Logs.d("seekto"+(int) (seekBar.getProgress() * 100.0 / seekBar.getMax())+"====="+instance.getPlayer().getBufferedLength()) ;
                instance.getPlayer().seekTo(seekBar.getProgress());
            } else {
                seekBar.setProgress(0);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            SoundItem item = (SoundItem) getSoundItem(seekBar);
            if (MusicManager.isCurrentVoice(item)) {
                // Only the current track's bar enters seeking, so dragging another bar never
                // suspends tick updates.
                seeking = true;
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // While dragging, writes the dragged value into each current-track time label so it
            // follows the thumb rather than the playback position.
            if(seeking && MusicManager.isCurrentVoice(((SoundItem) getSoundItem(seekBar)))){
                final int progress1 = seekBar.getProgress();
                final int max = seekBar.getMax();
                final MVoiceDetails currentDetails = MusicManager.getInstance().getCurrentDetails();
                for(View view : instance.boundViews){
                    final int type = getViewType(view);
                    // Compares by the current details, so labels bound to other tracks are
                    // skipped.
                    final boolean currentVoice = currentDetails.equals(getSoundItem(view));
                    if(type == VIEW_TYPE_TEXT_TIME){
                        TextView textView = (TextView) view;
                        //to modify time immediately.
                        if(currentVoice){
                            textView.setText(EchoUtils.formatDuration(progress1));
                        }
                    }
                }

            }
        }
    };
    
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that first
     * called getInstance; each message runs onTick and then ChannelPlayManager.refreshViews.
     */
    private Handler    handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onTick();
            ChannelPlayManager.refreshViews();
        }
    };
    
    /**
     * Last status from a TYPE_PLAY_STATUS event; chooses icons and decides whether the updater
     * thread may park.
     */
    private MusicManager.PlayState        playState        = MusicManager.PlayState.STATE_STOP;
    
    /**
     * Registers for EventBus events and starts the updater thread, so ticking begins with the
     * first getInstance call.
     */
    private PlayHelper() {
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        new Thread(this).start();
    }
    
    public static PlayHelper getInstance() {
        if (instance == null) {
            synchronized (PlayHelper.class) {
                if (instance == null) {
                    instance = new PlayHelper();
                }
            }
        }
        return instance;
    }
    
    
    /**
     * 监听music
     */
    public static void bindSeekBar(SeekBar seekBar, SoundItem soundItem) {
        // Every bind stores the SoundItem under R.string.sound_url and the type under
        // R.string.view_type; getSoundItem and getViewType read those tags back on each tick, so
        // both must be present before a view joins boundViews.
        if (seekBar != null) {
            seekBar.setTag(R.string.sound_url, soundItem);
            seekBar.setTag(R.string.view_type, VIEW_TYPE_SEEKBAR);
            // Only primary seek bars get the drag listener; secondary bars are display-only.
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            addBoundView(seekBar);
        }
    }

    public static void bindView(View view, SoundItem soundItem) {
        if (view != null) {
            view.setTag(R.string.sound_url, soundItem);
            // Visibility-only binding: the view is shown for the current track and hidden with
            // GONE otherwise.
            view.setTag(R.string.view_type, VIEW_TYPE_VISIBILITY);
            addBoundView(view);
        }
    }
    
    public static void bindSeekBarSecondary(SeekBar seekBar, SoundItem soundItem) {
        if (seekBar != null) {
            seekBar.setTag(R.string.sound_url, soundItem);
            seekBar.setTag(R.string.view_type, VIEW_TYPE_SEEKBAR_SECONDARY);
            addBoundView(seekBar);
        }
    }
    
    public static void bindTextView(TextView textView, SoundItem soundItem) {
        if (textView != null) {
            textView.setTag(R.string.sound_url, soundItem);
            textView.setTag(R.string.view_type, VIEW_TYPE_TEXT_TIME);
            addBoundView(textView);
        }
    }
    public static void bindLoadingView(View view, SoundItem soundItem) {
        if (view != null) {
            view.setTag(R.string.sound_url, soundItem);
            view.setTag(R.string.view_type, VIEW_TYPE_LOADING);
            addBoundView(view);
        }
    }
    
    public static void bindDurationView(TextView textView, SoundItem soundItem) {
        if (textView != null) {
            textView.setTag(R.string.sound_url, soundItem);
            // Tagged examInProgress; each tick overwrites its text with the player's formatted
            // duration whichever track it is bound to.
            textView.setTag(R.string.view_type, examInProgress);
            addBoundView(textView);
        }
    }
    
    public static void bindImageView(ImageView imageView, SoundItem soundItem,
                                     @DrawableRes int playIcon, @DrawableRes int pauseIcon) {
        if (imageView != null) {
            imageView.setTag(R.string.sound_url, soundItem);
            imageView.setTag(R.string.play_res, playIcon);
            imageView.setTag(R.string.pause_res, pauseIcon);
            imageView.setTag(R.string.view_type, VIEW_TYPE_IMAGE);
            // Sets the icon at once from MusicManager.isPlayingVoice so the view is right before
            // the first tick; an icon of -1 hides the view with INVISIBLE, keeping its layout
            // space.
            if (MusicManager.isPlayingVoice(soundItem)) {
                if (pauseIcon == -1) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    imageView.setImageResource(pauseIcon);
                    imageView.setVisibility(View.VISIBLE);
                }
                
            } else {
                if (playIcon == -1) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    imageView.setImageResource(playIcon);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            addBoundView(imageView);
        }
    }
    
    public static void bindIconTextView(IconFontTextView textView, SoundItem soundItem, @StringRes int playRes,
                                        @StringRes int pauseRes) {
        if (textView != null) {
            textView.setTag(R.string.sound_url, soundItem);
            textView.setTag(R.string.play_res, playRes);
            textView.setTag(R.string.pause_res, pauseRes);
            // Icon-font labels share VIEW_TYPE_IMAGE; setViewResource tells them apart from images
            // by class at refresh time.
            textView.setTag(R.string.view_type, VIEW_TYPE_IMAGE);
            if (MusicManager.isPlayingVoice(soundItem)) {
                if (pauseRes == -1) {
                    textView.setVisibility(View.INVISIBLE);
                } else {
                    textView.setText(pauseRes);
                    textView.setVisibility(View.VISIBLE);
                }

            } else {
                if (playRes == -1) {
                    textView.setVisibility(View.INVISIBLE);
                } else {
                    textView.setText(playRes);
                    textView.setVisibility(View.VISIBLE);
                }
            }
            addBoundView(textView);
        }
    }
    
    public static void bindProgressBar(ProgressBar bar, SoundItem soundItem) {
        if (bar != null) {
            bar.setTag(R.string.sound_url, soundItem);
            bar.setTag(R.string.view_type, VIEW_TYPE_CIRCLE_PROGRESS);
            addBoundView(bar);
        }
    }
    
    
    public static void unbindViews(View ... views) {
        // Removes by equality; views not in the list are ignored, and a null array does nothing.
        if (views != null) {
            for (View v : views) {
                getInstance().boundViews.remove(v);
            }
        }
    }

    public void clearViews(){
        boundViews.clear();
    }
    
    public static void wakeUpUpdater() {
        // Notifying under the monitor wakes the updater thread if it is parked in run; if it is
        // not waiting, the call has no lasting effect.
        synchronized (getInstance().lock) {
            getInstance().lock.notify();
        }
    }
    
    public void onEventMainThread(MEchoEventBusEntity e) {
        if (e.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_PLAY_STATUS) {
            // Stores the new state and wakes the updater; on pause or stop a snapshot with status
            // 0 is posted at once, so subscribers see it without waiting for a tick.
            playState = (MusicManager.PlayState) e.get(R.string.play_state);
            wakeUpUpdater();
            if (playState == MusicManager.PlayState.STATE_PAUSE || playState == MusicManager.PlayState.STATE_STOP) {
                publishPlayResult(getPlayer(), 0);
            }
        } else if (e.getEventBusType() == MEchoEventBusEntity.EventBusType.TIME_OFF_SET) {
            // A sleep-timer change only needs to wake the thread, since run keeps ticking while
            // the timer is active.
            wakeUpUpdater();
        }
    }
    
    private MusicManager getPlayer() {
        return MusicManager.getInstance();
    }

    private static int getViewType(View v) {
        // Unboxes the tag, so every bound view must carry an Integer under view_type.
        return (int) v.getTag(R.string.view_type);
    }

    private static SoundItem getSoundItem(View v) {
        return (SoundItem) v.getTag(R.string.sound_url);
    }

    private static void addBoundView(View v) {
        // The duplicate check means re-binding a recycled view only refreshes its tags.
        if (!getInstance().boundViews.contains(v)) {
            getInstance().boundViews.add(v);
        }
    }

    /**
     * Refreshes the bound views; while seeking or with no current voice, only when the sleep timer is on.
     */
    private void onTick() {
        if(!seeking) {
            if (getPlayer().getCurrentVoice() != null) {
                MusicManager currentEngine = getPlayer();
                refreshViews(currentEngine);
                return;
            }
        }
        // For example, with the timer off, a tick during a drag or before any track is chosen
        // posts no snapshot and leaves every view as it is.
        if(!TimeOffDialog.isTimeOffActive()){
            return;
        }
        MusicManager currentEngine = getPlayer();
        refreshViews(currentEngine);
    }
    
    private void refreshViews(MusicManager player) {
        // Reads the flags once per tick, posts the snapshot, then walks boundViews; with no
        // current voice, or one without a source, only the snapshot is posted.
        boolean isPlaying = MusicManager.isPlaying();
        boolean isPause = player.isStarted();
        boolean isLoading = MusicManager.isRandomMode();
        boolean isloading = MusicManager.isBuffering();
        // PlayResult status: 1 when playing, else 2 when player.isStarted(), else 3 when
        // MusicManager.isRandomMode(), else 0; the checks run in that order, so playing takes
        // precedence.
        int type = 0;
        if (isPlaying) {
            type = 1;
        } else if (isPause) {
            type = 2;
        } else if (isLoading) {
            type = 3;
        }
        
        publishPlayResult(player, type);
        SoundItem playingSound = MusicManager.getInstance().getCurrentVoice();
        
        if (playingSound == null || playingSound.getSource() == null) {
            return;
        }
        for (View view : boundViews) {
            int viewType = getViewType(view);
            
            SoundItem boundItem = getSoundItem(view);
            // Each view is matched against the current voice with equals; most types reset or hide
            // themselves when it does not match.
            boolean currectVoice = playingSound.equals(boundItem);
            switch (viewType) {
                case VIEW_TYPE_SEEKBAR:
                    SeekBar seekBar = (SeekBar) view;
                    // Max 0 collapses the bar when neither playing nor started; otherwise the
                    // current track's bar takes duration and position from the snapshot just
                    // posted, unless the user is dragging.
                    if (!isPlaying && !isPause) {
                        seekBar.setMax(0);
                    } else {
                        if (seekBar != null) {
                            if (currectVoice) {
                                if (!seeking) {
                                    seekBar.setMax(playResult.duration);
                                    seekBar.setProgress((int) playResult.progress.getMillis());
                                }
                            } else {
                                seekBar.setMax(0);
                            }
                        }
                    }
                    // Bars for other tracks lose their buffer mark and skip the rest of this case.
                    if (!currectVoice) {
                        seekBar.setSecondaryProgress(0);
                        continue;
                    }
                    int secondaryProgress = seekBar.getSecondaryProgress();
                    // A buffer mark already at max needs no further update.
                    if (secondaryProgress == seekBar.getMax()) {
                        continue;
                    }
                    // Scales the buffered fraction to the duration: buffered 500 of loaded 1000
                    // with duration 200000 gives 100000. A loaded position of 0 gives Infinity or
                    // NaN, which the int cast turns into Integer.MAX_VALUE or 0.
                    int s = (int) ((player.getBufferedLength() * 1.0 / player.getLoadedPosition()) * player
                            .getDuration());
                    
                    // Skips a setSecondaryProgress call that would change nothing.
                    if (secondaryProgress == s) {
                        continue;
                    }
                    seekBar.setSecondaryProgress(s);
                    break;
                case VIEW_TYPE_SEEKBAR_SECONDARY:
                    SeekBar seekBarSecondary = (SeekBar) view;
                    if (seekBarSecondary != null) {
                        // Only the current track, while isRandomMode() holds, shows progress here:
                        // max follows the loaded position and progress the buffered length.
                        // Otherwise progress is reset to 0, written only when it is not already 0.
                        if (currectVoice && isLoading) {
                            if (player.getLoadedPosition() == seekBarSecondary.getMax()) {
                            } else {
                                seekBarSecondary.setMax((int) player.getLoadedPosition());
                            }
                            seekBarSecondary.setProgress((int) player.getBufferedLength());
                        } else {
                            if (seekBarSecondary.getProgress() != 0) {
                                seekBarSecondary.setProgress(0);
                            }
                        }
                    }
                    break;
                
                
                case VIEW_TYPE_IMAGE:
                    int ivPlay = (int) view.getTag(R.string.play_res);
                    int ivPause = (int) view.getTag(R.string.pause_res);
                    // The current track shows the pause icon only in STATE_START and the play icon
                    // in stop, finish and pause; states not listed leave the icon unchanged. Other
                    // tracks always show the play icon.
                    if (currectVoice) {
                        switch (playState) {
                            case STATE_START:
                                setViewResource(view, ivPause);
                                break;
                            case STATE_STOP:
                            case STATE_FINISH:
                            case STATE_PAUSE:
                                setViewResource(view, ivPlay);
                                break;
                        }
                    } else {
                        setViewResource(view, ivPlay);
                    }
                    break;
                case VIEW_TYPE_TEXT_TIME:
                    TextView tvCurrent = (TextView) view;
                    // Labels for other tracks are untouched. The current track shows elapsed
                    // seconds while playing or started, LOADING_TEXT when isRandomMode() holds,
                    // otherwise its full duration if tagged Boolean.TRUE under tag_flag_record,
                    // else DEFAULT_TIME_TEXT.
                    if (currectVoice) {
                        if (isPlaying || isPause) {
                            if (!seeking) {
                                tvCurrent.setText(EchoUtils.formatDuration(player.getCurrentSeconds()));
                            }
                        } else {
                            if(isLoading){
                                if(!tvCurrent.getText().equals(LOADING_TEXT)){
                                    tvCurrent.setText(LOADING_TEXT);
                                }
                                continue;
                            }
                            Object tag = tvCurrent.getTag(R.id.tag_flag_record);
                            if(tag instanceof Boolean && tag == Boolean.TRUE){
                                String durationText = EchoUtils.formatDuration(player.getDuration());
                                if(!durationText.equals(tvCurrent.getText().toString())){
                                    tvCurrent.setText(durationText);
                                }
                            }else {
                                if(!DEFAULT_TIME_TEXT.equals(tvCurrent.getText().toString())){
                                    tvCurrent.setText(DEFAULT_TIME_TEXT);
                                }
                            }

                        }
                    }
                    break;
                case VIEW_TYPE_CIRCLE_PROGRESS:
                    // A CircleProgressBar follows the seek-bar rule. Any other view bound with
                    // this type acts as a spinner, shown for the current track when isRandomMode()
                    // holds and it is started or not playing, and it then hides the view stored
                    // under play_helper_progress_tag.
                    if (view instanceof CircleProgressBar) {
                        CircleProgressBar progressBar = (CircleProgressBar) view;
                        if (!isPlaying && !isPause) {
                            progressBar.setProgress(0);
                        } else {
                            if (progressBar != null) {
                                if (currectVoice) {
                                    if (!seeking) {
                                        progressBar.setMax(playResult.duration);
                                        progressBar.setProgress((int) playResult.progress.getMillis());
                                    }
                                } else {
                                    progressBar.setProgress(0);
                                }
                            }
                        }
                    } else {
                        if (currectVoice && isLoading && (isPause || !isPlaying)) {
                            if (!view.isShown()) {
                                view.setVisibility(View.VISIBLE);
                            }
                            if (view.getTag(R.string.play_helper_progress_tag) instanceof View) {
                                ((View) view.getTag(R.string.play_helper_progress_tag)).setVisibility(View.GONE);
                            }
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                    break;
                case examInProgress:
                    TextView textView = (TextView) view;
                    textView.setText(EchoUtils.formatDuration(player.getDuration()));
                    break;
                case VIEW_TYPE_LOADING:
                    Logs.d("isloading "+isloading+" isCurrent "+currectVoice+" isPlaying "+isPlaying+" isPause "+isPause);
                    // Visible only for the current track while MusicManager.isBuffering() is true
                    // and the player is not started.
                    if (currectVoice && isloading&&!isPause) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                    break;
                case VIEW_TYPE_VISIBILITY:
                    if(currectVoice){
                        view.setVisibility(View.VISIBLE);
                    }else{
                        view.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
    
    private void publishPlayResult(MusicManager player, int type) {
        // With no current voice the snapshot carries an empty url and id "0"; isMusicOrBell is
        // true only for MVoiceDetails. The try keeps a subscriber exception from propagating into
        // the handler message or event callback.
        SoundItem currentVoice = player.getCurrentVoice();
        playResult.reSet();
        playResult.isMusicOrBell = currentVoice instanceof MVoiceDetails;
        playResult.url = currentVoice == null ? "" : currentVoice.getSource();
        playResult.id = (null == currentVoice) ? "0" : currentVoice.getId();
        playResult.progress.setMillis(player.getCurrentPosition()) ;
        playResult.duration = player.getDuration();
        playResult.status = type;
        playResult.downloadProgress = player.getBufferedLength();
        
        playResult.setLoading(MusicManager.isBuffering());
        try {
            eventBus.post(playResult);
        } catch (Exception ex) {
            // posting failures are ignored
        }
    }
    
    @Override
    public void run() {
        // Loops forever: one tick message, a 300 ms sleep, then the idle check. Any Throwable,
        // including an interrupt, is printed and the loop goes on.
        for (;;) {
            try {
                handler.sendEmptyMessage(0);
                Thread.sleep(300);
                // Keeps ticking while playing in the background or while the sleep timer is on;
                // otherwise parks after 10 seconds without an operation until woken up.
                if (!(playState != null && playState != MusicManager.PlayState.STATE_STOP
                    && playState != MusicManager.PlayState.STATE_PAUSE && !PlayMarkApi.isForeground())
                    && !TimeOffDialog.isTimeOffActive()) {
                    // Parks only once 10000 ms have passed since MusicManager.lastOperateTime,
                    // e.g. an operation 4 s ago allows about 6 s more of ticking; a last tick is
                    // sent just before waiting so views show the final state.
                    long pausetime=System.currentTimeMillis()-MusicManager.lastOperateTime ;
                    if(pausetime>1000*10){
                        handler.sendEmptyMessage(0);
                        synchronized (lock) {
                            lock.wait();
                        }
                    }
                }
            } catch (Throwable e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }
    
    private void setViewResource(View view, int playRes) {
        // -1 means no icon and hides the view with INVISIBLE; otherwise an ImageView gets a
        // drawable, an IconFontTextView gets string text, and the view is made visible.
        if (playRes == -1) {
            view.setVisibility(View.INVISIBLE);
        } else {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(playRes);
            }
            if(view instanceof IconFontTextView){
                ((IconFontTextView)view).setText(playRes);
            }
            view.setVisibility(View.VISIBLE);
        }
    }
}
