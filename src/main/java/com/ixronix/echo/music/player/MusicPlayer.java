/*
 * Plays one SoundItem at a time through a swappable MediaPlayerProxy, choosing between local
 * files, encrypted cached downloads and online streams. play decides whether to resume the
 * existing player or start over. A fresh start goes through resolveSourceUrl, which picks a
 * decoder mode and may rebuild the proxy, and then startPlayback, which wires listeners, sets the
 * data source and prepares asynchronously. The playback position lives in the current
 * PlaybackTask, so pause, seek, resume and error recovery all read and write it there. Buffering,
 * info and error callbacks update a load status, arm a 30-second stall check, and retry or drop
 * the item after repeated errors.
 */
package com.ixronix.echo.music.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.TempFileUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.db.PlayHistoryDBHelper;
import com.ixronix.echo.db.VoiceDBHelper;
import com.ixronix.echo.gdmodel.GdEchoMusic;
import com.ixronix.echo.gdmodel.GdPlayHistory;
import com.ixronix.echo.music.BaiduMediaPlayer;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.channel.MobileVipDialog;
import com.ixronix.echo.ui2.dialog.MobileNetworkDialog;
import com.ixronix.echo.ui2.medal.MusicCoinManager;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.PlayQueue;
import com.ixronix.echo.utils.UnicomFluxManager;
import com.ixronix.echo.utils.download.DownloadTaskHelper;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.task.RequestException;
import com.media.player.MediaPlayerApi;
import com.media.player.MediaPlayerProxy;
import com.pili.pldroid.player.AVOptions;
import stats.event.tracker.StatsLogger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Registers itself as the proxy's completion listener so it can hold back early ends of partly
 * buffered streams before forwarding to the outside listener.
 */
public class MusicPlayer implements MediaPlayerApi.OnCompletionListener {
    public static final int TYPE_ONLINE = 0;
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_CACHED = 2;
    /**
     * Delay before the stall check runs; a stalled item that is still neither playing nor paused
     * after 30 s is stopped.
     */
    private static final long AUTO_PAUSE_DELAY_MS = 30000;
    /**
     * 1024 * 1024 * 1024 bytes, i.e. 1 GiB; encrypted cache files at or above this size are played
     * in place instead of being copied to a temp file.
     */
    public static final long FILE_SIZE_LIMIT = 1024 * 1024 * 1024L;
    private String TAG = "musicplayer";
    AlertDialog wifiAlert;
    /**
     * Allows one automatic replay after a non-IO start failure; cleared when that retry is used,
     * and set again whenever a start succeeds or a same item is resumed.
     */
    private boolean shouldRetry = true;
    /**
     * Counts player errors; once it passes 3, recovery drops the failing item instead of replaying
     * it.
     */
    public int errorCount = 0;

    private MediaPlayerApi mediaPlayer;
    private MediaPlayerApi.PlayerStateListener playerListener;

    private MobileVipDialog networkDialog;

    public enum PlayStatus {
        NORMAL, SUCCESS, FAILED, DOWNLOADING, PAUSE, STOP
    }

    /**
     * Tracks loading of the media data (downloading, fully buffered, failed, stopped), separately
     * from playerState, which tracks start, pause and stop requests.
     */
    private PlayStatus status = PlayStatus.NORMAL;

    private SoundItem currentVoice;
    private SoundItem previousVoice;
    /**
     * Holds the position in milliseconds and the buffering figures for the current item; play
     * replaces it for each online start, so other methods always read the latest task.
     */
    private PlaybackTask playTask = new PlaybackTask();

    private MusicManager.PlayState playerState;
    private MediaPlayerApi.OnCompletionListener completionListener;
    private boolean isLocalPlayback;
    private boolean prepared;
    /**
     * Set while a stall is suspected; idleCheckTask stops playback only if this is still true when
     * it runs.
     */
    private boolean idleTimeoutPending = false;

    public MusicPlayer() {
        // playerType is still its field default of 0 here; resolveSourceUrl may replace this proxy
        // later.
        mediaPlayer = new MediaPlayerProxy(playerType, AppConfig.getApplication());
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Per-start holder of progress figures; run resolves the URL, starts asynchronous preparation
     * and records history, and swallows any exception.
     */
    class PlaybackTask implements Runnable {
        /**
         * totalProgress stays 100, so bufferedProgress reads directly as a percent; position is in
         * milliseconds.
         */
        public long totalProgress = 100, bufferedProgress, position;
        /**
         * Playback position in seconds, recorded at the latest buffering update; used as the
         * fallback target when a seek lands past the buffered part.
         */
        private int bufferedSeconds;
        private boolean paused;
        public boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        /**
         * Clears progress for a local or cached start, which reuses the existing task instead of
         * creating a new one; also resets the shared status to NORMAL.
         */
        public void reset() {
            totalProgress = 100;
            position = 0;
            bufferedProgress = 0;
            paused = false;
            cancelled = true;
            status = PlayStatus.NORMAL;
        }

        @Override
        public void run() {
            try {
                // resolveSourceUrl runs first because it may swap the proxy, and startPlayback
                // must configure the final instance.
                startPlayback(resolveSourceUrl(currentVoice));
                // History status 2 marks an online start; play passes 1 for local or cached ones.
                saveHistory(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void play(SoundItem voice) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException, RequestException {
        long time = System.currentTimeMillis();
        if (getPlayUrl(voice) == null) return;
        // Items count as the same when their source strings are equal, which decides between
        // resuming and starting over.
        boolean sameMusic = currentVoice != null && TextUtils.equals(voice.getSource(), currentVoice.getSource());
        // previousVoice is kept so that error recovery can restore it before replaying the current
        // item.
        previousVoice = currentVoice;
        currentVoice = voice;

        if (StringUtils.isEmpty(voice.getSource())) return;
        // A paused same item resumes in place via start2, which also seeks to the saved position.
        if (sameMusic && isPaused()) {
            shouldRetry = true;
            start2();
        } else if (sameMusic && isDownloading() && !isStopped() && mediaPlayer.isBuffering()) {
            shouldRetry = true;
            start2();
        } else {
            // When starting over, the proxy is reset and the old task cancelled before any new
            // source is set.
            resetPlayer();
            if (playTask != null) playTask.cancel();
            if (isLocalVoice() || isCachedVoice()) {
                isLocalPlayback = true;
                // Local and cached starts reuse the existing task, so its progress is cleared here
                // instead.
                if (playTask != null) playTask.reset();
                playFromCache(currentVoice);
                saveHistory(1);
            } else {
                isLocalPlayback = false;
                Logs.i("playonline" + voice);
                if (!SettingsUtils.isNetworkConnected(AppConfig.getApplication())) {
                    MessageUtil.showToast(R.string.network_connection_msg, 1);
                } else {
                    playTask = new PlaybackTask();
                    playerState = MusicManager.PlayState.STATE_START;
                    status = PlayStatus.DOWNLOADING;
                    // Saved positions are stored in seconds and keyed by item id; for example 95
                    // becomes a start offset of 95000 ms, which onPrepared later applies through
                    // seekToSavedPosition. The map is cleared right after, so a saved position is
                    // used only once.
                    Integer s = MusicManager.getInstance().getPlayedPositions().get(currentVoice.getId());
                    if (s != null && s > 0) playTask.position = s * 1000;
                    MusicManager.getInstance().clearPlayedPositions();
                    // run is called directly on the caller's thread; preparation itself is
                    // asynchronous.
                    playTask.run();
                    // The dialog is offered only when the wifi-only setting is on, the network
                    // type is not reported as WIFI and isFluxValid returns false; loading has
                    // already started by this point.
                    if (EchoUtils.isWifiDownloadAllowed() && NetworkUtils.getNetworkType() != "WIFI" && !UnicomFluxManager.isFluxValid()) {
                        showMobileNetworkDialog();
                    }
                }
            }
        }
        Logs.d("_play_time_1____" + (System.currentTimeMillis() - time));
    }

    /**
     * Delay before the mobile-network dialog appears.
     */
    private static final long DIALOG_DELAY_MS = 10000;


    /**
     * Guards against queuing a second dialog while one is pending or on screen.
     */
    private boolean mobileDialogShown = false;

    private void showMobileNetworkDialog() {
        if (mobileDialogShown) return;
        mobileDialogShown = true;
        // After the delay, a missing or finishing activity clears the flag so a later call can try
        // again; otherwise the flag keeps whatever MobileNetworkDialog.show returned.
        RxUtils.runDelayed(v -> {
            Activity activity = APPConfig.getFirstActivity();
            if (activity == null || activity.isFinishing()) {
                mobileDialogShown = false;
            } else {
                if (activity instanceof FragmentActivity) {
                    mobileDialogShown =
                            MobileNetworkDialog.show(((FragmentActivity) activity).getSupportFragmentManager());
                }
            }
        }, DIALOG_DELAY_MS);


    }

    private void showWifiAlert() {

        // Shown only when more than one activity is open and no alert is already on screen.
        if (APPConfig.getActivityList().size() - 1 > 0 && wifiAlert == null) {

            Activity activity = APPConfig.getFirstActivity();
            if (activity != null && !activity.isFinishing()) {
                wifiAlert =
                        new AlertDialog.Builder(APPConfig.getFirstActivity())
                                .setMessage(R.string.certain_listen_in_wifi)
                                .setNegativeButton(R.string.profile_sheet_delete_cancel,
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog,
                                                    int which) {
                                                wifiAlert = null;
                                            }
                                        }).setPositiveButton(R.string.common_ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Accepting turns off the wifi-only setting and starts a
                                        // new task on a fresh thread, so loading runs off the
                                        // click callback's thread.
                                        EchoUtils.setWifiDownloadOnly(false);
                                        SettingsUtils.showToast(AppConfig.getApplication(), R.string.download_offline_all_network);
                                        playTask = new PlaybackTask();
                                        playerState = MusicManager.PlayState.STATE_START;
                                        new Thread(playTask).start();
                                        wifiAlert = null;
                                    }
                                }).create();
                wifiAlert.show();
                // Clearing the reference on dismiss lets a later call show the alert again.
                wifiAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        wifiAlert = null;
                    }
                });
            }
        }
    }

    private void showNetworkDialog() {

        Activity activity = APPConfig.getFirstActivity();
        // Only one dialog at a time; each of the three buttons clears networkDialog, so the next
        // call can show it again.
        if (activity != null && networkDialog == null) {
            networkDialog = MobileVipDialog.show4((FragmentActivity) activity, new MobileVipDialog.MobileDialogListener() {
                @Override
                public void onVipClick() {
                    networkDialog = null;
                }

                @Override
                public void onUseMobileClick() {
                    // Choosing mobile data turns off the wifi-only setting and restarts loading on
                    // a new thread with a new task.
                    EchoUtils.setWifiDownloadOnly(false);
                    SettingsUtils.showToast(AppConfig.getApplication(), R.string.download_offline_all_network);
                    playTask = new PlaybackTask();
                    playerState = MusicManager.PlayState.STATE_START;
                    new Thread(playTask).start();
                    networkDialog = null;
                }

                @Override
                public void onCancelClick() {
                    networkDialog = null;
                }
            });
        }
    }

    /**
     * False when no item is set.
     */
    public boolean isLocalVoice() {
        if (currentVoice != null) {
            return currentVoice.isLocal();
        }
        return false;
    }

    /**
     * Any exception from the download lookup counts as not cached.
     */
    private boolean isCachedVoice() {
        boolean f = false;
        try {
            f = DownloadTaskHelper.isDownloaded(null, currentVoice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Saves the player position in milliseconds into the task so start2 and seekToSavedPosition
     * can resume from it; a failure reading it keeps the previous value.
     */
    public void pause() throws IllegalStateException {
        mediaPlayer.pause();
        if (playTask != null) {
            playTask.paused = false;
            playerState = MusicManager.PlayState.STATE_PAUSE;
            Logs.d(TAG, "pause======= download play state " + playerState);
            try {
                playTask.position = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() throws IllegalStateException {
        mediaPlayer.stop();
        if (playTask != null) {
            playerState = MusicManager.PlayState.STATE_STOP;
            // The position is zeroed so a later resume starts from the beginning.
            playTask.position = 0;
        }
        status = PlayStatus.STOP;
    }

    public void release() {
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If reset throws, the proxy is released and rebuilt with the current playerType, and the
     * stored state and completion listeners are attached again; completion goes through this
     * object, which forwards to completionListener.
     */
    public void resetPlayer() {
        try {
            mediaPlayer.reset();
        } catch (Exception e) {
            release();
            mediaPlayer = new MediaPlayerProxy(playerType, AppConfig.getApplication());
            if (playerListener != null) {
                mediaPlayer.setStateListener(playerListener);
            }
            if (completionListener != null) mediaPlayer.setOnCompletionListener(this);
        }
    }

    /**
     * position is in seconds while the task keeps milliseconds, so 42 is stored as 42000. The
     * proxy is only told to seek while playing; otherwise the stored value is applied on the next
     * start or prepare.
     */
    public void seekTo(int position) throws IllegalStateException {
        try {
            if (playTask != null) playTask.position = position * 1000;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(position * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if already playing; otherwise starts the existing proxy and reapplies the saved
     * position.
     */
    public void start2() throws IllegalStateException {
        if (isPlaying()) return;
        playerState = MusicManager.PlayState.STATE_START;
        mediaPlayer.start();
        seekToSavedPosition();
    }


    /**
     * Returns an empty string for null, the third id or web source for some MVoiceDetails kinds,
     * and otherwise the item's source.
     */
    public static String getPlayUrl(SoundItem voice) {
        if (voice == null) {
            return "";
        }
        String source = null;
        if (voice instanceof MVoiceDetails) {
            MVoiceDetails mVoice = (MVoiceDetails) voice;
            if (mVoice.isBaiduMusic()) {// 百度音乐播放
                return mVoice.getThird_id();
            } else if (mVoice.isUGCMv()) {
                return mVoice.getWeb_source();
            } else if (mVoice.isShortVideo()) {
                return mVoice.getWeb_source();
            }
        }
        // source is still null at this point, so this always falls back to getSource.
        if (TextUtils.isEmpty(source)) {
            source = voice.getSource();
        }
        return source;
    }

    /**
     * Besides returning the URL, sets playerType from the item kind: 2 when isBaiduMusic, 0 for
     * short videos, 1 for other MVoiceDetails; any other SoundItem keeps the previous playerType.
     * switchMediaPlayer then brings the proxy in line.
     */
    public String resolveSourceUrl(SoundItem voice) {
        String source = getPlayUrl(voice);

        if (voice instanceof MVoiceDetails) {
            MVoiceDetails stream = (MVoiceDetails) voice;
            if (stream.isBaiduMusic()) {
                playerType = 2;
            } else if (!stream.isShortVideo()) {
                playerType = 1;
            } else {
                playerType = 0;
            }
        }
        switchMediaPlayer();

        return source;
    }

    @TargetApi(14)
    public void startPlayback(final String path) {
        try {
            // prepared stays false until onPrepared fires, so isPrepared reports whether the
            // current source is ready.
            prepared = false;
            long timePrepare = System.currentTimeMillis();
            // Listeners are set on the current proxy for each start, because switchMediaPlayer or
            // resetPlayer may have replaced it and only re-attach the state and completion
            // listeners.
            mediaPlayer.setOnInfoListener(new MediaPlayerApi.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayerApi mp, int what, int extra) {
                    // Info from BaiduMediaPlayer instances is ignored.
                    if (mp instanceof BaiduMediaPlayer) return false;
                    Logs.d(TAG, "onInfo:" + what + "|" + extra);
                    onPlayerInfo(path, what, extra);
                    return false;
                }
            });

            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayerApi.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayerApi mp, int width, int height) {
                    MusicManager.getInstance().notifyPlayerEvent(path, width, height);
                }
            });

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayerApi.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayerApi mp, int percent) {
                    if (currentVoice == null) return;
                    int duration = currentVoice.getDuration();
                    if (duration != 0) {
                        Logs.d(TAG, "buffering____" + percent
                                + "|"
                                + mp.getCurrentPosition() * 1.0f
                                / (duration * 1) + " mp session id:" + mp.getDataSource());

                        // Converts position to a percent: milliseconds over duration-in-seconds
                        // times 10. Example: 30000 ms into a 120 s item gives 30000 / 1200 = 25.
                        int curr_percent = (int) (mp.getCurrentPosition() * 1.0f / (duration * 10));
                        // If playback is within 3 points of the buffered percent (25 + 3 > 27) and
                        // there is no network, playback is paused instead of running into the
                        // unbuffered part.
                        if (curr_percent + 3 > percent) {
                            if (!SettingsUtils.isNetworkConnected(AppConfig.getApplication())) {
                                if (!isPaused()) pause();
                                else Logs.d(TAG, "buffering_pause____" + percent
                                        + "|"
                                        + mp.getCurrentPosition() * 1.0f
                                        / (duration * 1));
                                return;
                            }
                        }
                    }
                    if (playTask != null) {
                        playTask.bufferedProgress = percent;
                        playTask.bufferedSeconds = (int) (mp.getCurrentPosition() / 1000);
                    }
                    // At 100 percent the whole stream is loaded, so the listener removes itself
                    // and status becomes SUCCESS, which lets onCompletion forward the end.
                    if (percent == 100) {
                        status = PlayStatus.SUCCESS;
                        mediaPlayer.setOnBufferingUpdateListener(null);
                    } else {
                        status = PlayStatus.DOWNLOADING;
                    }
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayerApi.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayerApi mp) {
                    if (currentVoice == null) return;
                    int duration = currentVoice.getDuration();
                    if (duration == 0) return;
                    // Same percent formula as the buffering listener; a seek more than one point
                    // past the buffered percent is pulled back to the position recorded at the
                    // last buffering update. Example: landing at 40 with 30 buffered gives 39 >
                    // 30, so it seeks back.
                    int curr_percent = (int) (mp.getCurrentPosition() * 1.0f / (duration * 10));
                    Logs.d(TAG,
                            "seek_________" + mp.getCurrentPosition() * 1.0f / (duration * 1));
                    if (playTask != null && curr_percent - 1 > playTask.bufferedProgress) {
                        mp.seekTo(playTask.bufferedSeconds * 1000L);
                    }
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayerApi.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayerApi mp) {
                    // Starts immediately once prepared and applies any saved position, so a
                    // resumed or restored item continues where it left off.
                    prepared = true;
                    mediaPlayer.start();
                    seekToSavedPosition();
                    clearSelectedShortVideo();
                    long duration = mediaPlayer.getDuration();
                    if (currentVoice != null) {
                        Logs.d(TAG, "prepared_____" + mp
                                + " loadTime:"
                                + (System.currentTimeMillis() - MusicManager.startTime)
                                + " url:"
                                + getPlayUrl(currentVoice));
                        // The proxy reports milliseconds while the item stores seconds, so 185000
                        // becomes 185.
                        currentVoice.setDuration((int) duration / 1000);
                        if (playTask != null && (path != null && (path.contains("http://") || path.contains
                                ("https://")))) {
                            playTask.totalProgress = 100;
                        }
                    }

                    // If the prepared item is not in the play queue, the playback service is
                    // stopped.
                    if (!PlayQueue.getInstance().getUniqueList().contains(currentVoice)) {
                        MusicManager.stopService();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayerApi.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayerApi mp, final int what, final int extra) {
                    onPlayerError(mp, what, extra);
                    return false;
                }
            });

            // Looping is set only when MusicCoinManager is not open, and then follows
            // EchoUtils.musicPlayStatus == 1.
            if(!MusicCoinManager.INSTANCE.open()){
                setLooping(EchoUtils.musicPlayStatus == 1);
            }


            // Files under the app's file path are handed over as a file descriptor and the stream
            // is closed right after setDataSource; other paths and URLs are passed as strings.
            if (path.contains(FilePathManager.getFilepath())) {
                FileInputStream fis = new FileInputStream(path);
                try {
                    FileDescriptor fd = fis.getFD();
                    mediaPlayer.setDataSource(fd);
                } finally {
                    fis.close();
                }
                mediaPlayer.prepareAsync();
            } else {
                Logs.d(TAG, "path = " + path);
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
            }
            // A successful setup re-arms the single automatic retry.
            shouldRetry = true;

        } catch (Exception e) {
            Logs.e(TAG, "start failed:" + e);
            // Recovery cancels the stall check, stops and resets the proxy, and waits 200 ms
            // before any replay.
            try {
                setIdleTimeout(false);
                stop();
                resetPlayer();
                Thread.sleep(200);
                // An IO failure with a downloaded file deletes that cache and replays;
                // currentVoice is set back to previousVoice first, so play does not treat the item
                // as the same paused or buffering one and resume it.
                if (e instanceof IOException) {
                    if (currentVoice.isDownloadFileExit()) {
                        currentVoice.deleteCache();
                        SoundItem voice = currentVoice;
                        currentVoice = previousVoice;
                        play(voice);
                    }
                } else {
                    // Other failures replay once; a second failure in a row only clears the
                    // selected short video.
                    if (shouldRetry) {
                        shouldRetry = false;
                        SoundItem voice = currentVoice;
                        currentVoice = previousVoice;
                        play(voice);
                    } else {
                        clearSelectedShortVideo();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                clearSelectedShortVideo();
            }
            e.printStackTrace();
        }
    }

    public void setLooping(boolean looping) {
        if (mediaPlayer != null) mediaPlayer.setLooping(looping);
    }

    /**
     * Forwards every info event to MusicManager; codes 701 and 10973 arm the stall check, 3 and
     * 702 disarm it, and all others leave it unchanged.
     */
    private void onPlayerInfo(String path, int what, int extra) {
        MusicManager.getInstance().notifyPlayerInfo(path, what, extra);
        switch (what) {
            case 701:
                setIdleTimeout(true);
                break;
            case 3:
            case 702:
                setIdleTimeout(false);
                break;
            case 802:
            case 10001:
                break;
            case 10973:
                setIdleTimeout(true);
                break;
        }
    }

    public boolean isIdleTimeoutPending() {
        return idleTimeoutPending;
    }

    /**
     * Both arming and disarming restart the 30 s countdown; only the flag decides whether the
     * check acts.
     */
    public void setIdleTimeout(boolean set) {
        idleTimeoutPending = set;
        scheduleIdleCheck();
    }

    private void scheduleIdleCheck() {
        // Removing first keeps repeated calls from stacking pending checks.
        APPConfig.removeRunnable(idleCheckTask);
        APPConfig.postDelayed(idleCheckTask, AUTO_PAUSE_DELAY_MS);
    }

    // Stops the voice when it is still stalled after the delay
    Runnable idleCheckTask = new Runnable() {
        public void run() {
            if (idleTimeoutPending && !isPlaying() && !isPaused()) {
                setIdleTimeout(false);
                EchoRouter.stopVoice();
            }
        }
    };

    private void onPlayerError(MediaPlayerApi mp, final int what, final int extra) {
        setIdleTimeout(false);
        Logs.e(TAG, "error________" + what + "_extra" + extra);
        StringBuffer sb = new StringBuffer();
        sb.append("\"what\":");
        sb.append(what);
        sb.append(",");
        sb.append("\"extra\":");
        sb.append(extra);
        sb.append(",");
        SoundItem voice = getCurrentVoice();
        if (voice != null) {
            String s = voice.getCacheFileOld();
            EchoFileCacheUtils.saveErrorLog("musicplayer",
                    sb.append("\"url\":")
                            .append(voice.getSource())
                            .append(",")
                            .append("\"file\":")
                            .append(s)
                            .append(",")
                            .append("\"file_exists\":")
                            .append(new File(s).exists())
                            .append(",")
                            + "  \"what\":" + what + ",\"extra\":" + extra);

            // For a downloaded item, what 1 with extra Integer.MIN_VALUE deletes the cache file
            // before recovery runs.
            if (DownloadTaskHelper.isDownloaded(null, voice) && what == 1 && extra == Integer.MIN_VALUE) {
                new File(s).delete();
            }
        }
        // Recovery releases the proxy, calls switchMediaPlayer, and replays the current item while
        // errorCount is at most 3; after that the item is removed and the play list cleared.
        // errorCount is incremented after queuing, so the task may read it before or after the
        // increment.
        ThreadPoolManager.execute(() -> {

            try {
                release();
                switchMediaPlayer();
                if (errorCount <= 3) {
                    play(currentVoice);
                } else {
                    MusicManager.getInstance().removeVoice(currentVoice);
                    MusicManager.getInstance().clearPlayList();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RequestException e) {
                e.printStackTrace();
            }
        });
        errorCount++;
        Logs.e(TAG, "error________reset____count" + errorCount);

    }

    /**
     * Exceptions from the proxy read as not playing.
     */
    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Registers this object with the proxy rather than the given listener, so onCompletion can
     * filter early ends first.
     */
    public void setCompletionListener(MediaPlayerApi.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Seconds: taken from the item when one is set, otherwise the proxy's milliseconds divided by
     * 1000; a failing proxy gives 0.
     */
    public synchronized int getDuration() {
        if (currentVoice != null) return (int) currentVoice.getDuration();
        else {
            long duration = 0;
            try {
                duration = (mediaPlayer.getDuration() / 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return (int) duration;
        }
    }

    public SoundItem getCurrentVoice() {
        return currentVoice;
    }

    /**
     * While not playing, the saved position is returned unchanged. While playing it is refreshed
     * from the proxy, and values above 10 hours (36,000,000 ms) are reset to 0.
     */
    public long getCurrentPosition() {
        if (!isPlaying()) return playTask.position;
        try {
            playTask.position = (long) mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            // keeps the last known position
        }
        if (playTask.position > 10 * 60 * 60 * 1000) playTask.position = 0;
        return playTask.position;
    }

    /**
     * Converts the stored milliseconds to whole seconds for seekTo, e.g. 95400 becomes 95 and then
     * 95000, dropping the sub-second part.
     */
    public void seekToSavedPosition() {
        seekTo((int) (playTask.position / 1000));
    }

    public boolean isDownloading() {
        return status == PlayStatus.DOWNLOADING;
    }

    public boolean isPaused() {
        return playerState == MusicManager.PlayState.STATE_PAUSE;
    }

    public boolean isStopped() {
        return playerState == MusicManager.PlayState.STATE_STOP;
    }

    public MediaPlayerApi getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void onCompletion(MediaPlayerApi mp) {
        // An online item that is not fully buffered and ends with at least 1 s left, or with an
        // unknown duration, counts as an early end. Example: duration 180000 ms and position
        // 120000 ms leave 60000, so the listener is not called. A FAILED load shows a toast and
        // resets; a DOWNLOADING one keeps the position for resuming.
        if (status != PlayStatus.SUCCESS && !isLocalVoice() && !isCachedVoice()
                && (mp.getDuration() <= 0 || mp.getDuration() - mp.getCurrentPosition() >= 1000)) {
            if (status == PlayStatus.FAILED) {
                SettingsUtils.showToast(AppConfig.getApplication(), R.string.download_fail);
                resetPlayer();
            } else if (status == PlayStatus.DOWNLOADING) {
                playTask.position = mp.getCurrentPosition();
            }
        } else {
            if (completionListener != null) completionListener.onCompletion(mediaPlayer);
        }
    }

    /**
     * Percent of the stream buffered; local playback or a local item always counts as 100. With
     * totalProgress at 100, 40 buffered returns 40 * 100.0 / 100 = 40.
     */
    public synchronized long getDownloadPercent() {
        if (!isLocalPlayback) {
            if (playTask == null || isLocalVoice()) {
                return 100;
            } else {
                return (long) (playTask.bufferedProgress * 100.0 / playTask.totalProgress);
            }
        } else {
            return 100;
        }
    }

    public long getBufferProgress() {
        return playTask == null ? 0 : playTask.bufferedProgress;
    }

    /**
     * Returns 100 when there is no task.
     */
    public int getBufferedSeconds() {
        if (playTask != null) return playTask.bufferedSeconds;
        else return 100;
    }

    public long getMaxProgress() {
        return 100;
    }

    /**
     * Captures currentVoice before going async so a later item change does not affect the record;
     * only items with an id that pass isEchoMusic are saved. The history id equals the item id, so
     * saveOrUpdate keeps one entry per item.
     */
    void saveHistory(final int playStatus) {

        final SoundItem playedVoice = currentVoice;
        ThreadPoolManager.execute(() -> {
            long time = System.currentTimeMillis();
            final int status = playStatus;
            if (playedVoice.getId() != null && playedVoice.isEchoMusic()) {
                GdEchoMusic voice = (GdEchoMusic) playedVoice.getGreenDataFromData();
                GdPlayHistory history = new GdPlayHistory();

                history.setGdEchoMusic(voice);
                history.setType(playedVoice.getType());
                history.setPlayStatus(status);
                history.setUid(EchoUtils.getUserKeyPrefix());
                history.setPlayTime(DateUtils.formatNowDateTime());
                // general ID using voice ID
                history.setId(voice.getId());
                PlayHistoryDBHelper.getInstance().saveOrUpdate(history);
                VoiceDBHelper.getInstance().saveOrUpdate((MVoiceDetails) playedVoice);
                Logs.timeConsuming(TAG + " save history time", time);
                StatsLogger.log(453, 7);
            }
        });
    }

    /**
     * Kept in a field so resetPlayer and switchMediaPlayer can attach it to a replacement proxy.
     */
    public void setPlayerListener(MediaPlayerApi.PlayerStateListener playerListener) {
        this.playerListener = playerListener;
        if (mediaPlayer != null) {
            mediaPlayer.setStateListener(this.playerListener);
        }
    }

    /**
     * Local items play their resolved source directly. Otherwise the cache file must exist:
     * encrypted files under 1 GiB are copied to a temp path obtained for their length, tracked,
     * and played from there, while larger or unencrypted files play in place. Returns false for an
     * empty source or a missing file; with no temp path a toast is shown and true is still
     * returned.
     */
    public boolean playFromCache(SoundItem voice) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException, RequestException {
        currentVoice = voice;
        String source = resolveSourceUrl(voice);

        if (StringUtils.isEmpty(source)) {
            return false;
        }
        if (isLocalVoice()) {
            startPlayback(source);
            return true;
        } else {
            String path = currentVoice.getCacheFileOld();
            File file = new File(path);
            if (file.exists()) {
                long length = file.length();
                if (length < FILE_SIZE_LIMIT && currentVoice.isEncrypt()) {
                    String tempPath = EchoFileCacheUtils.getMusicTemp(length);
                    if (!TextUtils.isEmpty(tempPath)) {
                        FileHelper.copyFile(new File(path), new File(tempPath));
                        TempFileUtils.track(tempPath);
                        startPlayback(tempPath);
                    } else {
                        SettingsUtils.showToast(AppConfig.getApplication(), R.string.storage_not_enough_not_broadcast);
                    }
                } else {
                    startPlayback(path);
                }
                return true;
            } else {
                return false;
            }
        }
    }

    public void setCurrentVoice(SoundItem voice) {
        currentVoice = voice;
    }

    public int playerType = 0;

    /**
     * Keeps the proxy when its decode mode already equals playerType (0, 1 or 2); otherwise stops
     * and releases it and builds a new one with the state and completion listeners re-attached.
     * When the proxy reports isLive, the mode check is skipped and a new proxy is built.
     * Exceptions are logged and ignored.
     */
    public void switchMediaPlayer() {
        try {
            if (mediaPlayer != null && !mediaPlayer.isLive()) {
                if (mediaPlayer.getDecodeMode() == 1
                        && playerType == 1) {
                    return;
                }
                if (mediaPlayer.getDecodeMode() == 0
                        && playerType == 0) {
                    return;
                }
                if (mediaPlayer.getDecodeMode() == 2
                        && playerType == 2) {
                    return;
                }
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            Logs.e("MediaPlayerProxy  switchMediaPlayer");
            mediaPlayer = new MediaPlayerProxy(playerType, AppConfig.getApplication());
            if (playerListener != null) mediaPlayer.setStateListener(playerListener);
            if (completionListener != null) mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the selected short video unless it was auto-selected; called after a prepare and when
     * a start fails without another retry.
     */
    private void clearSelectedShortVideo() {
        if (getCurrentVoice() instanceof MVoiceDetails) {
            MVoiceDetails v = (MVoiceDetails) getCurrentVoice();
            if (!v.isAutoSelectedVideo()) {
                v.setSelectedShortVideo(null);
            }
        }
    }

    /**
     * Builds AVOptions with a mediacodec setting of 2 and cache buffer durations of 2000 and, at
     * most, 4000.
     */
    private AVOptions createPlayerOptions() {
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 2);
        options.setInteger("cache-buffer-duration", 2000);
        options.setInteger("max-cache-buffer-duration", 4000);
        return options;
    }
}
