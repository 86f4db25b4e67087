/*
 * Plays one voice item with a single Android MediaPlayer, either from a local or cached file or by
 * streaming its URL, and tracks play state, download state and buffered progress along the way.
 * play() picks the route. It resumes when the same source is paused or still downloading, opens a
 * local or downloaded file through playFromCache, or, when the network rules allow, starts a
 * DownloadTask thread that calls startPlayUrl. startPlayUrl installs buffering, seek, prepared and
 * error listeners before setting the data source. Those callbacks update the task's
 * bufferedPercent, lastPosition and playPosition and the shared downloadState. The player's own
 * completion goes through onCompletion, which forwards to the outside listener only when the
 * stream is fully buffered or the file is local or downloaded.
 */
package com.ixronix.echo.music.decode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.pc.util.Handler_File;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoApplication;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.voice.MPlayHistory;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.ui.channel.MobileDialog;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.VipManager;
import com.ixronix.echo.utils.download.CacheFileUtils;
import com.ixronix.echo.utils.download.DownLoader;
import com.ixronix.echo.utils.fdn.FdnManager;
import com.garvobex.base.DeviceInfo;
import com.garvobex.base.ToastHelper;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.TimeUtils;
import com.garvobex.utils.net.BackPressException;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.SpanUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class MusicPlayer implements MediaPlayer.OnCompletionListener {
    /**
     * Replaced by resetPlayer and onPlayerError, so other code must read this field each time
     * rather than keep a reference to the player.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Outside listener, called only from onCompletion once playback is judged really finished.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    /**
     * Set to false at the start of each startPlayUrl and to true in onPrepared.
     */
    private boolean prepared;
    /**
     * Written by play, the dialog callbacks, pause, stop and resume; isPaused and isStopped only
     * compare against it.
     */
    private PlayManager.PLAY_MUSIC_STATE playState;
    /**
     * When true, getProgressPercent reports 100 no matter what the task holds.
     */
    private boolean playingFromCache;
    private String tag = "musicplayer";
    private MVoiceDetails voiceDetails;
    /**
     * Lets startPlayUrl retry once after a non-IO failure; set back to true after a successful
     * setup and on both resume paths in play.
     */
    private boolean retryable = true;
    /**
     * Non-null while the non-wifi confirmation is showing, which stops a second one from opening.
     */
    AlertDialog dialog;
    private MobileDialog mobileDialog;
    public enum DOWNLOAD_STATE {
        NORMAL, SUCCESS, FAILED, DOWNLOADING, PAUSE, STOP ;
    }

    /**
     * Set to DOWNLOADING by play and by each buffering update below 100, to SUCCESS at 100, to
     * STOP by stop() and to NORMAL by DownloadTask.reset().
     */
    private DOWNLOAD_STATE downloadState = DOWNLOAD_STATE.NORMAL;

    /**
     * Returns the position recorded at the last normal buffering update, and falls back to 100
     * when there is no task.
     */
    public int getSavedPosition() {
        return downloadTask != null ? downloadTask.lastPosition : 100;
    }
    public boolean isPrepared() {
        return prepared;
    }

    /**
     * 在线播放任务，同时保存播放进度
     */
    class DownloadTask implements Runnable {

        /**
         * Checked before and after startPlayUrl in run; setting it does not interrupt a call
         * already in progress.
         */
        public boolean cancelled;
        /**
         * Last percent reported by the buffering callback, in the range 0 to 100.
         */
        public long bufferedPercent;
        /**
         * Divisor in getProgressPercent; it stays 0 in a new task until reset() or onPrepared sets
         * it to 100.
         */
        public long maxProgress;
        /**
         * Saved position in milliseconds, written by pause, seekTo, getCurrentPosition and
         * onCompletion; resume seeks back to it.
         */
        public long playPosition;
        private boolean playing;
        /**
         * Player position at the last normal buffering update; onSeekComplete pulls a seek back to
         * it.
         */
        private int lastPosition;
        public void cancel() {
            cancelled = true;
        }

        /**
         * Also marks the task as cancelled, so a reset task that is later run does nothing, and
         * sets the outer downloadState to NORMAL.
         */
        public void reset() {
            maxProgress = 100;
            playPosition = 0;
            bufferedPercent = 0;
            playing = false;
            cancelled = true;
            downloadState = DOWNLOAD_STATE.NORMAL;
        }
        public DownloadTask() {
        }

        @Override
        public void run() {
            // Runs on its own thread. For a network path startPlayUrl uses prepareAsync and
            // returns before playback begins, and history is saved as ONLINE only if the task was
            // not cancelled meanwhile.
            try {
                if (cancelled) return;
                String mPath = voiceDetails.source;
                startPlayUrl(mPath);
                if (cancelled) return;
                saveHistory(MPlayHistory.ONLINE);
                // A full download is queued only when the current user id equals this literal.
                if ("1234567".equals(EchoCommon.getUserId())) {
                    DownLoader.getInstance().enqueue(voiceDetails);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes. Cached files smaller than this are copied to a temp
     * path before playing.
     */
    public static final long MAX_COPY_SIZE = 30 * 1024 * 1024;

    /**
     * The first task is never started, but it keeps getCurrentPosition and seekToSavedPosition
     * working, since they use downloadTask without a null check.
     */
    public MusicPlayer() {
        downloadTask = new DownloadTask();
        mediaPlayer = new MediaPlayer();
    }
    private DownloadTask downloadTask;

    /**
     * With the same source, play resumes when paused, or when still downloading and not stopped.
     * Otherwise it cancels the old task and either plays a local or downloaded file or streams
     * from the network. For example, pressing play on the paused current track only calls
     * resume().
     */
    public void play(MVoiceDetails vo)
            throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException, BackPressException {
        if (vo == null || vo.source == null) return;
        LogUtils.debug(tag + " startplay" + vo.name);
        long beforeTime = System.currentTimeMillis();
        // Compared against the previous item before the field is overwritten below.
        boolean isSameSourc = false;
        if (voiceDetails != null) {
            isSameSourc = vo.source.equals(voiceDetails.source);
        }
        voiceDetails = vo;
        // The new item is already stored at this point, so an empty source still replaces the
        // current voice.
        if (SpanUtils.isEmpty(voiceDetails.source)) return;
        if (isSameSourc && isPaused()) {
            retryable = true;
            resume();
        } else if (isSameSourc && isDownloading() && !isStopped()) {
            // 下载中，且没有停止
            retryable = true;
            resume();
        } else {
            // Marks the old task so it exits at its next check; a stream it already prepared keeps
            // its listeners until the next startPlayUrl.
            if (downloadTask != null) {
                downloadTask.cancel();
            }

            if (isLocalFile() || isDownloaded()) {
                // 本地文件 直接播放
                playingFromCache = true;
                // reset() marks the task cancelled and sets downloadState to NORMAL, and
                // playingFromCache makes progress read 100.
                downloadTask.reset();
                playFromCache(voiceDetails);
                saveHistory(MPlayHistory.LOCAL);
            } else {
                // 播放网络文件 一边下载一边播放
                playingFromCache = false;
                LogUtils.info("playonline" + vo);

                // Without a network connection only a toast is shown and nothing starts.
                boolean netstate = ToastUtils.isNetworkAvailable(DeviceInfo.app);
                if (!netstate) {
                    ToastHelper.show(R.string.network_connection_msg, SweetAlertDialog.ERROR_TYPE);
                } else {
                    // If downloads are limited to wifi and the network type is not 1, playback
                    // waits for a dialog: VIP2 users on mobile get the confirmation AlertDialog,
                    // everyone else gets MobileDialog.
                    if (EchoCommon.isWifiDownloadAllowed() && 1 != ToastUtils.getNetworkType(DeviceInfo.app)) {
                        if (VipManager.isVip2() && ToastUtils.getNetworkType(DeviceInfo.app) == ToastUtils.NETWORK_MOBILE) {
                            showNonWifiDialog();
                        } else {
                            showMobileDialog();
                        }
                    } else {
                        // A fresh task is used because the old one was cancelled. downloadState is
                        // set before the thread starts, so isDownloading() is already true when
                        // play returns.
                        downloadTask = new DownloadTask();
                        playState = PlayManager.PLAY_MUSIC_STATE.STATE_START;
                        downloadState = DOWNLOAD_STATE.DOWNLOADING;
                        new Thread(downloadTask).start();
                    }
                }
            }
        }
        LogUtils.debug("_play_time_1____"
                + (System.currentTimeMillis() - beforeTime));
    }

    /**
     * Opens only when the activity list holds more than one entry and no dialog is showing.
     * Confirming turns off the wifi-only setting and starts a new streaming task. Every path
     * clears the field so a later call can show the dialog again.
     */
    private void showNonWifiDialog(){
        if((DeviceInfo.app.getActivities().size()-1)>0&&dialog==null) {
            dialog = new AlertDialog.Builder(DeviceInfo.getCurrentActivity()).setMessage("您确定要在非wifi环境听网络歌曲吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MusicPlayer.this.dialog = null;
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EchoCommon.setWifiDownloadOnly(false);
                    ToastUtils.show(DeviceInfo.app, R.string.download_offline_all_network);
                    downloadTask = new DownloadTask();
                    playState = PlayManager.PLAY_MUSIC_STATE.STATE_START;
                    new Thread(downloadTask).start();
                    MusicPlayer.this.dialog = null;
                }
            }).create();
            dialog.show();
            // The dismiss listener is attached after show() and also clears the field, which
            // covers closing without a button.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MusicPlayer.this.dialog = null;
                }
            });
        }
    }

    /**
     * Needs a current activity, which is cast to FragmentActivity. Each action clears
     * mobileDialog, and only "use mobile" starts a streaming task, without changing the wifi-only
     * setting.
     */
    private void showMobileDialog() {
        Activity activity = DeviceInfo.getCurrentActivity();
        if (activity != null && mobileDialog == null) {
            mobileDialog = MobileDialog.show((FragmentActivity)activity, new MobileDialog.IMobileAction() {
                @Override
                public void onTryClick() {
                    mobileDialog = null;
                }

                @Override
                public void onUseMobileClick() {
                    ToastUtils.show(DeviceInfo.app, R.string.download_offline_all_network);
                    downloadTask = new DownloadTask();
                    playState = PlayManager.PLAY_MUSIC_STATE.STATE_START;
                    new Thread(downloadTask).start();
                    mobileDialog = null;
                }

                @Override
                public void onViewClick() {
                    mobileDialog = null;
                }
            });
        }
    }

    public boolean isLocalFile() {
        // False when no item has been loaded yet.
        return voiceDetails != null ? voiceDetails.isLocal() : false;
    }

    /**
     * Any exception, including a missing current item, counts as not downloaded.
     */
    private boolean isDownloaded() {
        try {
            return voiceDetails.isDownloaded();
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    /**
     * If mediaPlayer.pause() throws, the exception reaches the caller before any state changes.
     * Otherwise the position is saved so resume can seek back to it.
     */
    public void pause() throws IllegalStateException {
        mediaPlayer.pause();
        if (downloadTask != null) {
            downloadTask.playing = false;
            playState = PlayManager.PLAY_MUSIC_STATE.STATE_PAUSE;
            LogUtils.debug(tag + "download playstate " + playState);
            try {
                downloadTask.playPosition = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Setting playPosition to 0 makes the next resume start from the beginning, and STOP makes
     * isDownloading() false, so play will not take its resume-while-downloading branch.
     */
    public void stop() throws IllegalStateException {
        LogUtils.debug(tag + " stop " + (getCurrentVoice() == null ? "" :getCurrentVoice().name));
        mediaPlayer.stop();
        if (downloadTask != null) {
            playState = PlayManager.PLAY_MUSIC_STATE.STATE_STOP;
            downloadTask.playPosition = 0 ;
        }
        downloadState =DOWNLOAD_STATE.STOP;
    }

    /**
     * Errors from release are swallowed; the caller usually replaces the player right after.
     */
    public void releasePlayer() {
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If reset() throws, the player is released and replaced with a new one.
     */
    public void resetPlayer() {
        try {
            mediaPlayer.reset();
        } catch (Exception e) {
            releasePlayer();
            // The new instance gets the completion forwarding again; other listeners are set
            // before each play.
            mediaPlayer = new MediaPlayer();
            if (completionListener != null) mediaPlayer.setOnCompletionListener(this);
        }
    }

    /**
     * The position is recorded even when paused, so a later resume seeks there; the player itself
     * only seeks while playing.
     */
    public void seekTo(int msec) throws IllegalStateException {
        try {
            if (downloadTask != null)
                downloadTask.playPosition = msec;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(msec);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts first and then seeks, because seekTo moves the player only while it is playing.
     */
    public void resume() throws IllegalStateException {
        if (!isPlaying()) {
            playState = PlayManager.PLAY_MUSIC_STATE.STATE_START;
            mediaPlayer.start();
            seekToSavedPosition();
        }
    }

    public void startPlayUrl(final String source) {
        // The resolved address is stored on the item so onPlayerError can log it.
        final String path = FdnManager.resolveSource(voiceDetails, source);
        voiceDetails.fdnUrl = path;
        try {
            try {
                LogUtils.debug(tag + " start " + getCurrentVoice().name + " path:"
                        + path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays false until onPrepared fires, or until prepare() returns for files in the temp
            // directory.
            prepared = false;
            long beforeTime = System.currentTimeMillis();
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // The position as a percent of duration is cast to int before adding 3. With
                    // position 30,000 and duration 200,000 it becomes 15, so the stall branch holds
                    // while percent is below 18 and the network is down.
                    if (voiceDetails.duration != 0
                            && (int) ((100.0f * mp.getCurrentPosition())
                                    / voiceDetails.duration) + 3 > percent
                            && !ToastUtils.isNetworkAvailable(DeviceInfo.app)) {
                        if (!isPaused()) {
                            ToastUtils.show(DeviceInfo.app, R.string.network_connection_msg);
                            pause();
                        } else {
                            LogUtils.debug(tag, "buffering_pause____" + percent
                                            + "|"
                                            + ((1.0f * mp.getCurrentPosition()) / voiceDetails.duration));
                        }
                    } else {
                        if (downloadTask != null) {
                            downloadTask.bufferedPercent = percent;
                            downloadTask.lastPosition = mp.getCurrentPosition();
                        }
                        // At 100 the listener removes itself, and SUCCESS lets onCompletion
                        // forward completion to the outside listener.
                        if (percent == 100) {
                            downloadState = DOWNLOAD_STATE.SUCCESS;
                            mediaPlayer.setOnBufferingUpdateListener(null);
                        } else
                            downloadState = DOWNLOAD_STATE.DOWNLOADING;
                    }
                }
            });

            mediaPlayer
                    .setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            // Same integer percent as the buffering check. After the decrement, a
                            // seek is pulled back to the last buffered position only when that
                            // value is above bufferedPercent.
                            int seekPosition = (int) ((100.0f * mp
                                    .getCurrentPosition()) / voiceDetails.duration);
                            LogUtils.debug(
                                    tag,
                                    "seek_________"
                                            + (1.0f * mp.getCurrentPosition())
                                            / voiceDetails.duration);
                            // For example, position 50,000 of 200,000 gives 25, which becomes 24
                            // after the decrement. With bufferedPercent at 20 the player jumps
                            // back to lastPosition.
                            if (downloadTask != null
                                    && --seekPosition > downloadTask.bufferedPercent) {
                                mp.seekTo(downloadTask
                                        .lastPosition);
                            }
                        }
                    });
            mediaPlayer
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Playback starts as soon as the player is prepared. The measured
                            // duration is written into the item, which the buffering and seek
                            // percentages and getDuration() then use.
                            prepared = true;
                            mediaPlayer.start();
                            LogUtils.debug(tag, "prepared_____" + mp);
                            long dura = mediaPlayer.getDuration();
                            if (voiceDetails != null) {
                                if (voiceDetails != null)
                                    voiceDetails.setDuration((int) dura);

                                // For http or https paths maxProgress becomes 100, so
                                // getProgressPercent returns bufferedPercent unchanged.
                                if (downloadTask != null
                                        && path != null
                                        && (path.contains("http://") || path.contains("https://"))) {
                                    downloadTask.maxProgress = 100;
                                }
                            }
                        }
                    });
            // Returning false means MediaPlayer then calls its completion listener, so
            // onCompletion also runs after onPlayerError.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    onPlayerError(mp, what, extra);
                    return false;
                }
            });

            // Files in the temp directory are opened through a descriptor and prepared
            // synchronously, so the stream can be closed once prepare() returns.
            if (path.contains(EchoApplication.tempDir)) {
                File voiceFile = new File(path);
                FileInputStream fio = new FileInputStream(voiceFile);
                try {
                    FileDescriptor fd = fio.getFD();
                    mediaPlayer.setDataSource(fd);
                    mediaPlayer.prepare();
                } finally {
                    fio.close();
                }
            } else {
                // Any other path is prepared asynchronously, and onPrepared starts playback.
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
            }
            retryable = true;
        } catch (Exception e) {
            LogUtils.error(tag + "start failed:" + e);
            // 流文件格式错误，重置音乐文件
            if (e instanceof IOException) {
                if (voiceDetails.isDownloadFileExit()) {
                    voiceDetails.deleteCache();
                    try {
                        play(voiceDetails);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } catch (BackPressException e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                // Other failures reset the player and retry once with the resolved path. retryable
                // is set to false first so the retry cannot loop.
                resetPlayer();
                // 只重试一次
                if (retryable) {
                    retryable = false;
                    startPlayUrl(path);
                }
            }
            e.printStackTrace();
        }
    }

    /**
     * Writes the error codes, URL, cache path and whether the file exists to a log file. A
     * downloaded file is deleted when the error is MEDIA_ERROR_UNKNOWN with extra
     * Integer.MIN_VALUE. The player is then stopped, released and replaced.
     */
    private void onPlayerError(MediaPlayer mp, int what, int extra) {
        LogUtils.error(tag, "error________" + what + "_extra" + extra);
        StringBuffer buffer = new StringBuffer();
        buffer.append("\"what\":").append(what).append(",");
        buffer.append("\"extra\":").append(extra).append(",");
        MVoiceDetails vo = getCurrentVoice();
        if (vo != null) {
            String path = vo.getCacheFile();
            buffer.append("\"url\":").append(vo.fdnUrl).append(",");
            buffer.append("\"file\":").append(path).append(",");
            buffer.append("\"file_exists\":")
                    .append((new File(path)).exists())
                    .append(",");
            EchoFileCacheUtils.writeLog("musicplayer", buffer + "  \"what\":" + what + ",\"extra\":" + extra);
            // 删除文件下载有问题
            if (vo.isDownloaded() && what == MediaPlayer.MEDIA_ERROR_UNKNOWN
                    && extra == Integer.MIN_VALUE) {
                (new File(path)).delete();
            }
        }
        // The replacement player gets the completion forwarding again; other listeners are set
        // before each play.
        try {
            // stop() also sets downloadState to STOP and clears the saved position.
            stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        if (completionListener != null) mediaPlayer.setOnCompletionListener(this);
        LogUtils.error(tag, "error________reset____");
    }



    /**
     * A player in an error state can throw here, and that is reported as not playing.
     */
    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Registers this object on the current player; resetPlayer and onPlayerError register it again
     * on replacement players whenever an outside listener is set.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Taken from the item, whose duration onPrepared fills in.
     */
    public synchronized int getDuration() {
        return voiceDetails != null ? voiceDetails.duration : 0;
    }

    /**
     * When not playing this returns the saved position; while playing it refreshes the saved
     * position from the player first.
     */
    public int getCurrentPosition() {
        if (!isPlaying())
            return (int) downloadTask.playPosition;
        else {
            // 播放器状态不对时会抛异常
            try {
                downloadTask.playPosition = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
            }

            // Values above 36,000,000 ms (10 hours) are treated as invalid and replaced by 0.
            if (downloadTask.playPosition > 10 * 1000 * 60 * 60) {
                downloadTask.playPosition =  0;
            }
            return (int) downloadTask.playPosition;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!(downloadState == DOWNLOAD_STATE.SUCCESS || isLocalFile() || isDownloaded())) {
            if (downloadState == DOWNLOAD_STATE.FAILED) {
                ToastUtils.show(DeviceInfo.app, "下载失败");
                resetPlayer();
            } else if (downloadState == DOWNLOAD_STATE.DOWNLOADING) {
                downloadTask.playPosition = mp.getCurrentPosition();
            }
        } else {
            downloadTask.playPosition = 0;
            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }
    }

    /**
     * Returns 0 when there is no task.
     */
    public long getBufferPercent() {
        return (downloadTask == null) ? 0 : downloadTask.bufferedPercent;
    }

    void saveHistory(int type) {
        // History is written only when the item has an id. The history record stores type, play
        // status, user id and current time, and the item itself is saved too.
        if (((MVoiceDetails)voiceDetails).id!= null) {
            MPlayHistory history = new MPlayHistory();
            history.setVoice(voiceDetails);
            history.setType(voiceDetails.getType());
            history.setPlayStatus(type);
            history.setUid(EchoCommon.getUserId());
            history.setPlayTime(TimeUtils.getCurrentTime());
            history.save();
            voiceDetails.save();
        }
    }

    /**
     * Local items play their source directly. Other items need a cache file, otherwise the method
     * returns false. Files under MAX_COPY_SIZE are copied to a temp path and played from there,
     * and larger files play in place. When no temp path is available a toast is shown and the
     * method still returns true.
     */
    public boolean playFromCache(MVoiceDetails vo)
            throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException, BackPressException {
        voiceDetails = vo;
        String source = voiceDetails.source;
        if (SpanUtils.isEmpty(source)) return false;
        if (isLocalFile()) {
            startPlayUrl(source);
            return true;
        } else {
            String path = voiceDetails.getCacheFile();
            File file = new File(path);
            if (file.exists()) {
                long length = file.length();
                if (length < MAX_COPY_SIZE) {
                    String localPath = EchoApplication.getTempPath(length);
                    if(!TextUtils.isEmpty(localPath)) {
                        Handler_File.copyFile(new File(path), new File(
                                localPath));
                        CacheFileUtils.prepare(localPath);
                        startPlayUrl(localPath);
                    }else {
                        ToastUtils.show(DeviceInfo.app,
                                "存储空间不足～无法播放离线歌曲。");
                    }
                } else
                    startPlayUrl(path);
                return true;
            }
            return false;
        }
    }

    public boolean isDownloading() {
        return downloadState == DOWNLOAD_STATE.DOWNLOADING;
    }

    /**
     * A fixed scale that matches the 0 to 100 range of getProgressPercent.
     */
    public long getFullProgress() {
        return 100;
    }

    /**
     * Returns 100 for cached, local or task-less playback. Otherwise it computes bufferedPercent *
     * 100 / maxProgress, for example 40 * 100.0 / 100 = 40.
     */
    public synchronized long getProgressPercent() {
        return playingFromCache
                || downloadTask == null
                || isLocalFile() ? 100
                : (long) (downloadTask.bufferedPercent * 100.0d / downloadTask.maxProgress);
    }

    public MVoiceDetails getCurrentVoice() {
        return voiceDetails;
    }

    public void seekToSavedPosition() {
        // downloadTask is never null here, because the constructor creates one and every later
        // assignment stores a new instance.
        seekTo((int) downloadTask.playPosition);
    }

    /**
     * Both checks look only at playState, not at the MediaPlayer's own state.
     */
    public boolean isPaused() {
        return playState == PlayManager.PLAY_MUSIC_STATE.STATE_PAUSE;
    }
    public boolean isStopped() {
        return playState == PlayManager.PLAY_MUSIC_STATE.STATE_STOP;
    }
}
