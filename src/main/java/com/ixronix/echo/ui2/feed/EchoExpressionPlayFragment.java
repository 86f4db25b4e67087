/*
 * Plays the audio of an MExpression while showing its picture, with a play/pause button, a seek
 * bar and an elapsed/total time label. initView reads the expression, pauses the app's own music
 * player, asks for audio focus and prepares a MediaPlayer asynchronously; playback starts from
 * onPrepared only if focus was granted. A handler loop on UPDATE_INFO_ALL polls the player
 * position about once a second to move the seek bar and label, and each poll also checks the
 * network to pause or resume. The flags isSelected, isEnd and toastJustOnce are shared by the
 * click, seek, completion and polling paths. onDestroy releases the player, abandons focus and
 * calls MusicManager.resetPlayState if the main player had been playing on entry.
 */
package com.ixronix.echo.ui2.feed;

import android.app.Service;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MExpression;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.utils.SettingsUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * GIF动画详情页
 */

public class EchoExpressionPlayFragment extends EchoBaseFragment {
    /**
     * Action the next control tap takes: true starts playback, false pauses. revertSelectedState
     * flips it after each start or pause, so it is false while audio is running.
     */
    private             boolean        isSelected         = true;
    /**
     * Message code for the progress-polling loop handled in message(); arg1 == 1 marks a one-shot
     * poll that does not reschedule itself.
     */
    private static final int            UPDATE_INFO_ALL    = 0x30;
    private              ImageView      mControlBtn;
    private              SeekBar        mProgressbar;
    private              TextView       mScheduleTV;
    private              String         mScheduleStr;
    private              boolean        isConnectedFail;
    /**
     * Set by the completion listener. While true, releasing the seek bar only seeks, and the next
     * online control tap clears it and forces a start.
     */
    private              boolean        isEnd;
    private MExpression mData;
    private MediaPlayer mPlayer;
    /**
     * Formats milliseconds as minute-of-hour and two-digit seconds, so durations of an hour or
     * more wrap around.
     */
    private SimpleDateFormat sf                 = new SimpleDateFormat("m:ss");
    /**
     * True until judgeNetOff first sees the network drop; it then stays false for that outage, so
     * the toast and pause happen once, and returns to true on reconnection.
     */
    private boolean          toastJustOnce      = true;
    /**
     * Duration in milliseconds from the prepared player; it is both the seek bar maximum and the
     * total shown in the time label.
     */
    private int              max;
    /**
     * Last position in milliseconds read by a poll; judgeNetOff resumes from it after
     * reconnecting.
     */
    private int              current;
    /**
     * Whether focus was granted; onPrepared starts playback automatically only when this is true.
     */
    private boolean          isGetFocus;
    private AudioFocusListener mAudioFocusChangeListener;
    private AudioManager       mAm;
    /**
     * Whether MusicManager was playing when this screen opened; onDestroy resets the main player
     * only in that case.
     */
    private boolean            mIsPlaying;
    private ImageView mIvImage;

    @Override
    public void initView() {
        super.initView();
        // Any argument that is not an MExpression leaves mData null.
        if (getArguments() != null) {
            Serializable data = getArguments().getSerializable("EXTRA_DATA");
            if (data instanceof MExpression) {
                mData = (MExpression) data;
            }
        }
        if (mData == null || TextUtils.isEmpty(mData.getSource())) {
            finish();
        }
        mIvImage = (ImageView) findViewById(R.id.iv_image);
        mControlBtn = (ImageView)findViewById(R.id.gif_broadcast_controller_bottom);
        mProgressbar = (SeekBar) findViewById(R.id.gif_broadcast_progressbar_bottom);
        mScheduleTV = (TextView) findViewById(R.id.gif_broadcast_schedule_bottom);
        // Offline on entry: a toast is shown and the screen is closed.
        if(!NetworkUtils.isNetworkConnected(getApplicationContext())){
            SettingsUtils.showToast(AppConfig.getApplication(), R.string.network_connection_msg);
            Logs.i(mVolleyTag, "跳转前网络中断");
            finish();
        }
        // Focus is requested before isPrimaryStart calls prepareAsync, so isGetFocus is already
        // set when onPrepared reads it.
        isGetFocus = requestAudioFocus();//这一步很重要，否则播发GIF广播和APP内主播放器两者发生冲突
        isPrimaryStart();
        // The app icon is the placeholder; with no picture URL it stays, and on a failed load only
        // the cause is logged.
        mIvImage.setImageResource(R.drawable.echo_icon);
        if(!TextUtils.isEmpty(mData.getPic())){
            GifUtils.loadGifWithCallback(mData.getPic(), mIvImage, new GifUtils.ImageLoadCallback() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mIvImage.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Logs.i(mVolleyTag, String.valueOf(failReason.getCause()));
                }
            });
        }
        addListener();
    }

    private void addListener() {
        mIvImage.setOnClickListener(this);
        mControlBtn.setOnClickListener(this);
        // Pressing the bar pauses audio and polling; releasing it seeks to the bar's progress,
        // which startCMD reads as the target position.
        mProgressbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(!isEnd&&NetworkUtils.isNetworkConnected(getApplicationContext())){
                    // !isSelected is true when audio was running before the drag, since pausing
                    // via the drag does not touch isSelected, so playback restarts; otherwise the
                    // player only seeks.
                    startCMD(!isSelected);
                } else {
                    // After completion or while offline, the release only moves the play position
                    // without starting.
                    startCMD(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Offline, the drag does not pause anything.
                if(NetworkUtils.isNetworkConnected(getApplicationContext())){
                    pauseCMD();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
    }

    /**
     * Pauses the main player first, then asks for indefinite music-stream focus; returns true only
     * when the request is granted.
     */
    private boolean requestAudioFocus() {
        pauseAppInnerMusic();
        initMusicFocus();
        int result = mAm.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void pauseAppInnerMusic() {
        mIsPlaying = MusicManager.isPlaying();
        if (mIsPlaying) {
            //先暂停app内的主播放器
            MusicManager.pauseService();
        }
    }

    /**
     * Must run before mAm is used to request focus and before onDestroy abandons it with the same
     * listener.
     */
    private void initMusicFocus() {
        mAm = (AudioManager) getApplicationContext().getSystemService(Service.AUDIO_SERVICE);
        mAudioFocusChangeListener = new AudioFocusListener();
    }

    /**
     * Called from onPrepared: starts at the seek bar's progress (0 on first prepare), stores the
     * duration as the bar maximum, shows the button as playing, then flips isSelected to false so
     * the next tap pauses.
     */
    private void playbackAfterGetMusicFocus() {
        startCMD(true);
        max = mPlayer.getDuration();
        mProgressbar.setMax(max);
        isSelected = true;
        mControlBtn.setSelected(isSelected);
        revertSelectedState();
    }

    /**
     * Listeners are attached before prepareAsync so the prepared and completion callbacks are not
     * missed; an IOException from setDataSource is only printed and the player never prepares.
     */
    private void isPrimaryStart() {
        try {
            Uri uri = Uri.parse(mData.getSource());
            mPlayer = new MediaPlayer();
            // On completion the bar and label return to 0, so the next start plays from the
            // beginning; the button shows stopped and the polling loop is cancelled.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mProgressbar.setProgress(0);
                    modifyTimeSchedule(0, max);
                    isSelected = false;
                    mControlBtn.setSelected(isSelected);
                    isEnd = true;
                    pausehadler();
                }
            });
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (isGetFocus) {
                        playbackAfterGetMusicFocus();
                    }
                }
            });
            mPlayer.reset();
            // Stream type is set before preparing, the point at which MediaPlayer accepts it.
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(getApplicationContext(), uri);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs focus changes; losing focus does not pause this player.
     */
    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logs.i(mVolleyTag,"GIF动画结束");
        }
    }

    private void revertSelectedState() {
        isSelected = !isSelected;
    }

    @Override
    public void onClick(View view) {
        // Example: while playing, isSelected is false, so a tap pauses, unselects the button and
        // flips isSelected to true; the next tap starts from the bar position. After completion
        // isEnd forces a start. Offline taps leave playback unchanged.
        switch (view.getId()) {
            case R.id.gif_broadcast_controller_bottom:
                if(NetworkUtils.isNetworkConnected(getApplicationContext())){
                    if(isEnd){
                        isEnd = false;
                        isSelected = true;
                    }
                    if (isSelected) {
                        startCMD(isSelected);
                    } else {
                        pauseCMD();
                    }
                    mControlBtn.setSelected(isSelected);
                    revertSelectedState();
                } else {
                    if(!isSelected){
                        isConnectedFail = true;
                    }
                }
                break;
        }
    }

    /**
     * Nulling the field after release makes message() ignore any poll still queued.
     */
    private void releaseMediaPlayer() {
        if (null != mPlayer) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void pauseCMD() {
        pauseMusic();
        pausehadler();
    }

    /**
     * Removing the pending UPDATE_INFO_ALL messages breaks the self-rescheduling poll loop.
     */
    private void pausehadler() {
        handler.removeMessages(UPDATE_INFO_ALL);
        Logs.i(mVolleyTag,"handlemessage暂停了");
    }

    private void pauseMusic() {
        if (null != mPlayer) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
    }

    /**
     * Seeks to the seek bar's progress and starts only when fromMediaPlayer is true. If the player
     * is then playing, the repeating poll starts; otherwise one poll with arg1 = 1 refreshes the
     * label once, and the bar is set to the last polled position until that poll runs.
     */
    private void startCMD(boolean fromMediaPlayer) {
        if (null != mPlayer) {
            playMusic(mProgressbar.getProgress(),fromMediaPlayer);
            if (mPlayer.isPlaying()) {
                updateProgressbar();
            } else {
                Message message = handler
                        .obtainMessage(UPDATE_INFO_ALL);
                message.arg1 = 1;
                handler.sendMessage(message);
                mProgressbar.setProgress(current);
            }
        }
    }

    /**
     * position is in milliseconds, since the bar maximum is the duration in milliseconds.
     */
    private void playMusic(int position,boolean fromMediaPlayer) {
        mPlayer.seekTo(position);
        if(fromMediaPlayer){
            mPlayer.start();
        }
    }


    /**
     * UTC keeps the time zone offset out of the result: 75000 gives "1:15", and 3661000 (over an
     * hour) gives "1:01".
     */
    public String getTime(long length) {
        sf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sf.format(new Date(length));
    }

    /**
     * 进度条计时模块
     */
    private void updateProgressbar() {
        // Starts the loop; message() reposts UPDATE_INFO_ALL every 1000 ms because arg1 is 0 here.
        handler.sendEmptyMessage(UPDATE_INFO_ALL);
    }

    /**
     * Each poll checks the network first, then copies the player position to the bar and label;
     * only polls without arg1 == 1 schedule the next one.
     */
    @Override
    public void message(Message msg) {
        if(mPlayer==null){
            return;
        }
        judgeNetOff();
        switch (msg.what) {
            case UPDATE_INFO_ALL:
                Logs.i(mVolleyTag,"handlemessage调用了");
                current = mPlayer.getCurrentPosition();
                mProgressbar.setProgress(current);
                modifyTimeSchedule(current, max);
                if(msg.arg1!=1){
                    handler.sendEmptyMessageDelayed(UPDATE_INFO_ALL, 1000);
                }
                break;
        }
    }

    /**
     * First offline poll: one toast and a pause, while the poll loop keeps running so a later poll
     * can see the network return. Back online with isSelected false, meaning audio should be
     * running, playback resumes at the last polled position and the flags reset.
     */
    private void judgeNetOff() {
        if(!NetworkUtils.isNetworkConnected(getApplicationContext()) && toastJustOnce){
            toastJustOnce = false;
            isConnectedFail = true;
            SettingsUtils.showToast(AppConfig.getApplication(), R.string.network_connection_msg);
            pauseMusic();
        } else if(NetworkUtils.isNetworkConnected(getApplicationContext()) && !toastJustOnce && !isSelected){
            playMusic(current, true);
            toastJustOnce = true;
            isConnectedFail =false;
        }
    }

    /**
     * Fills the gif_start_time format string with both times, e.g. 15000 and 75000 become "0:15"
     * and "1:15".
     */
    private void modifyTimeSchedule(int currentLong, int musicDuration) {
        mScheduleStr = String.format(getResources().getString(R.string.gif_start_time), getTime(currentLong), getTime(musicDuration));
        mScheduleTV.setText(mScheduleStr);
    }

    /**
     * The player is released before focus is abandoned, and the main player is reset only if it
     * had been paused on entry.
     */
    @Override
    public void onDestroy() {
        releaseMediaPlayer();
        mAm.abandonAudioFocus(mAudioFocusChangeListener);
        mAudioFocusChangeListener = null;
        mAm = null;
        if (mIsPlaying) {
            MusicManager.resetPlayState();
        }
        super.onDestroy();
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_expression_play;
    }
}
