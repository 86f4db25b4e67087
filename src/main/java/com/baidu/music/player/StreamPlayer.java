/*
 * Plays local and online songs from a queue through an OnlinePlayer, turning public calls into
 * messages for a Handler bound to the looper of the thread that builds this object. start, pause,
 * stop, playNext and playPrevious set mPlayerState at once and post a message, and the Handler
 * later runs the matching Imp method against the player. Callbacks from OnlinePlayer arrive at
 * private adapter listeners, which forward them to the caller's listeners, update mPlayerState and
 * feed PlayLogController. Each prepare closes the previous play-log entry, opens a new one, resets
 * the player, sets the data source and queues a start. mCurrentList and mCurrentIndex are shared
 * by list edits, deletion and the play-mode generator that picks the next or previous index, and
 * completion queues the next song.
 */
package com.baidu.music.player;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.baidu.music.log.PlayLogController;
import com.baidu.music.model.Music;
import com.baidu.music.onlinedata.PlayerManager;
import com.baidu.music.player.pleylist.playmode.IPlayPostionGenerator;
import com.baidu.music.player.pleylist.playmode.PlayAllPositionGenerator;
import com.baidu.music.player.pleylist.playmode.PlayRandomPositionGenerator;
import com.baidu.music.player.pleylist.playmode.RepeatAllPostionGenerator;
import com.baidu.music.player.pleylist.playmode.RepeatSinglePostionGenerator;
import com.baidu.music.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * StreamPlayer
 * 作用：播放器使用层，使用在线的接口和本地播放器播放在线和本地歌曲
 */
public class StreamPlayer {
    /**
     * prepare sets mIsHD when a numeric bitrate is at or above this value, so "320" qualifies and
     * "128" does not; "flac" skips the comparison.
     */
    private static final int HD_BITRATE = 192;

    private static final String TAG = "StreamPlayer";

    private static final int MSG_INIT = 11;

    private static final int MSG_PLAY_PREVIOUS = 1;

    private static final int MSG_PLAY_NEXT = 2;

    /**
     * These derive to 10 for stop, 12 for play and 13 for pause, so all five codes the Handler
     * checks are distinct; MSG_INIT is not among them.
     */
    private static final int MSG_STOP_PLAY = MSG_INIT - 1;

    private static final int MSG_PLAY = MSG_PLAY_NEXT + 10;

    private static final int MSG_PAUSE = MSG_PLAY + 1;

    /**
     * Only this reason makes getPreOrNextPostion pass true to the generator's third argument;
     * completion and bad-song skips pass -1.
     */
    public static final int REASON_USER_END = 1;

    /**
     * Filled lazily by getInstance; the public constructors can still create other instances.
     */
    private static StreamPlayer mInstance;

    private Music mCurrentMusic; // 当前的歌曲

    private long mMusicId; // 当前歌曲id

    private String mBitrate; // 当前歌曲bitrate

    /**
     * Set to 1 by start and seek, 2 by pause, 3 by stop, 4 on completion, 5 on error, 6 on a block
     * and 7 by resetState.
     */
    private int mPlayerState = 0; // 播放状态

    private boolean mIsHD; // 是否是高清播放器

    private OnlinePlayer mMediaPlayer; // 真正的播放器

    private Context mContext;

    private OnPreparedListener mPreparedListener; // 播放器准备好的监听器

    private OnCompletionListener mCompletionListener; // 播放器播放结束的监听事件

    private OnBlockListener mOnBlockListener; // 播放器卡半天事件

    private OnSeekCompleteListener mSeekCompleteListener; // 完成跳转事件

    private OnErrorListener mErrorListener; // 播放器播放出错

    private OnStartPlayListener mStartPlayListener; // 开始播放事件

    /**
     * -1 means no log entry is open; prepare checks it to end and commit the previous entry before
     * creating a new id.
     */
    private long mLogPlayId = -1; // 当此播放的log id

    /**
     * Together with mLogPauseTime this holds one pending pause, which start converts into paused
     * time on the log entry and then clears.
     */
    private boolean mLogIsPause = false; // 记录这首歌上一次是否暂停

    private long mLogPauseTime = -1; // 记录上册暂停时间

    // 播放当前歌曲循环队列
    public List<Music> mCurrentList; // 保存当前歌曲列表，播放列表直接用。

    private OnBufferingUpdateListener mBufferingUpdateListener;

    private OnShowLinkListener mShowLinkListener;

    private PlayerManager.OnPlayListListener mPlayListListener;

    private PlayLogController mLogController;

    /**
     * Cached so position() can still return the last known value when the player throws.
     */
    private int mCurrentPosition = 0; // 当前播放位置

    private boolean mIsFileExist = false; // 该本地文件是否存在

    /**
     * Index into mCurrentList; public and writable from outside, so playCurrent bounds-checks it
     * before use.
     */
    public int mCurrentIndex = 0;

    /**
     * Public methods only post messages here, so player calls run on this Handler's looper after
     * the state fields have already changed.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_PAUSE) {
                pauseImp();
            } else if (msg.what == MSG_PLAY) {
                // 开始播放
                startImp();
            } else if (msg.what == MSG_STOP_PLAY) {
                stopImp();
            } else if (msg.what == MSG_PLAY_NEXT) {
                playNextImp(msg.arg1);
            } else if (msg.what == MSG_PLAY_PREVIOUS) {
                playPreviousImp();
            }
        }

    };

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static StreamPlayer getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new StreamPlayer(context);
        }
        return mInstance;
    }

    public StreamPlayer(Context context) {
        this(context, android.media.AudioManager.STREAM_MUSIC);
    }

    /**
     * Instance field initializers, including mHandler and the adapter listeners declared further
     * down, run before this body, so none of them is null when handed to the player.
     */
    public StreamPlayer(Context context, int streamType) {
        mContext = context;
        mLogController = PlayLogController.getInstance(mContext);
        mCurrentList = new ArrayList<Music>();
        mMediaPlayer = new OnlinePlayer(context, mHandler.getLooper());
        mMediaPlayer.setOnPreparedListener(mMediaPreparedListener);
        mMediaPlayer.setOnCompletionListener(mMediaCompletionListner);
        mMediaPlayer.setOnSeekCompleteListener(mMediaSeekCompleteListener);
        mMediaPlayer.setOnErrorListener(mMediaErrorListener);
        mMediaPlayer.setOnBufferingUpdateListener(mMediaBufferUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mMediaSeekCompleteListener);
        mMediaPlayer.setOnStartPlayListener(mMediaStartPlayListener);
        mMediaPlayer
                .setOnPlayStateChangedListener(mMediaPlayStateChangedListener);
        mMediaPlayer.setOnBlockListener(mMediaOnBlockListener);
        mMediaPlayer.setOnShowLinkListener(mMediaShowLinkListener);
        mMediaPlayer
                .setPlayInfoChangedListener(mMediaPlayInfoChangedListener);
        registerNetworkListener();
    }

    private void registerNetworkListener() {
        @SuppressWarnings("unused")
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * mId is parsed before isLocal is checked, so even a local song needs a numeric id; otherwise
     * a NumberFormatException, a subclass of IllegalArgumentException, is thrown just like the
     * invalid-id case.
     */
    public void prepare(Music mus) {
        long id = Long.parseLong(mus.mId);
        if (mus.isLocal || Music.isValidId(id)) {
            prepare(mus, "128"); // 默认播放128
        } else {
            throw new IllegalArgumentException("the invalid song id");
        }
    }

    /**
     * 不需要再使用后需把其销毁， 否则占用资源
     */
    public void release() {
        LogUtil.d(TAG, "release");
        resetState();
        mMediaPlayer.release();
    }

    /**
     * bit must be "flac" or an integer string, otherwise Integer.valueOf throws. The old log entry
     * is closed before the new id goes to the player, and the song fields are assigned after
     * reset() because resetState zeroes mMusicId.
     */
    private void prepare(Music mus, String bit) {
        LogUtil.d(TAG, "play music id = " + mus.mId + " bitrate = " + bit);
        if (!bit.equals("flac") && Integer.valueOf(bit) >= HD_BITRATE) {
            mIsHD = true;
        }

        //如果当前播放歌曲之前已经prepare过了，需要把上一次的log更新上，再开始下一个歌曲
        if (mLogPlayId != -1) {
            mLogController.endPlay(mLogPlayId);
            mLogController.commitLog(mLogPlayId);

        }
        mLogPlayId = mLogController.createPlayId();
        mMediaPlayer.setLogPlayId(mLogPlayId);
        mLogIsPause = false;
        mLogPauseTime = -1;

        // Must come before the assignments below, since resetState would clear mMusicId if run
        // after them.
        reset();
        mCurrentMusic = mus;
        mMusicId = Long.parseLong(mCurrentMusic.mId);
        mBitrate = bit;
        LogUtil.d(TAG, "mMusicId 1: " + mMusicId);

        mMediaPlayer.setIsLocal(mCurrentMusic.isLocal);

        // Local songs play from their path, online songs from their id and chosen bitrate.
        if (mCurrentMusic.isLocal) {
            LogUtil.d(TAG, "mLocalPath: " + mCurrentMusic.mLocalPath);
            mMediaPlayer.setDataSource(mCurrentMusic.mLocalPath);
        } else {
            mMediaPlayer.setDataSource(String.valueOf(mMusicId), mBitrate);
        }
        // Only queues MSG_PLAY; the player's start runs later on the Handler thread.
        start();

    }

    /**
     * 从各种状态恢复到IDLE状态
     */
    public void reset() {
        LogUtil.d(TAG, "reset()");
        resetState();
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回当前的播放状态，是否已经准备好
     */
    public boolean isPrepared() {
        return mMediaPlayer != null ? mMediaPlayer.isPrepared() : false;
    }

    public boolean isMusicCacheExit() {
        return mIsFileExist;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        try {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * On IllegalStateException the last cached value is returned: after seek(5000) that is 5000,
     * and after resetState it is 0.
     */
    public int position() {
        // 获得在线播放器当前的播放位置并返回
        try {
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return mCurrentPosition;
    }

    /**
     * The pause flag and timestamp are set only if pause() did not throw, so a failed pause adds
     * no paused time to the log.
     */
    private void pauseImp() {
        try {
            mMediaPlayer.pause();
            mLogIsPause = true;
            mLogPauseTime = System.currentTimeMillis();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dropping a pending MSG_PLAY keeps a start queued just before from running and then being
     * paused.
     */
    public void pause() {
        LogUtil.d(TAG, "pause ");
        // 切换播放状态为暂停
        mPlayerState = 2;
        mHandler.removeMessages(MSG_PLAY);
        mHandler.sendEmptyMessage(StreamPlayer.MSG_PAUSE);
    }

    private void startImp() {
        try {
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: paused at 10,000 ms and started at 13,000 ms adds 3,000 ms of pause to the log; the
     * flags are then cleared so the same pause is not counted twice. Removing a pending MSG_PLAY
     * collapses repeated starts into one.
     */
    public void start() {
        if (mLogIsPause && mLogPauseTime > 0) {
            mLogController.addPauseTime(mLogPlayId,
                    System.currentTimeMillis() - mLogPauseTime);
            mLogIsPause = false;
            mLogPauseTime = -1;
        }
        mHandler.removeMessages(MSG_PLAY);
        mHandler.sendEmptyMessage(StreamPlayer.MSG_PLAY);
        // 切换状态为播放中
        mPlayerState = 1;

        LogUtil.d(TAG, "++++start,mPlayLogId;" + mLogPlayId);
    }

    /**
     * resetState runs even when stop throws, and it sets mPlayerState to 7, replacing the 3 that
     * stop() set once this message is handled.
     */
    private void stopImp() {
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        resetState();
    }

    /**
     * The log entry is ended and committed here, before the queued player stop has run.
     */
    public void stop() {
        LogUtil.d(TAG, "stop");
        // 切换状态为停止状态
        mPlayerState = 3;
        mHandler.sendEmptyMessage(StreamPlayer.MSG_STOP_PLAY);
        // 和统计相关

        mLogController.endPlay(mLogPlayId);
        mLogController.commitLog(mLogPlayId);
    }

    /**
     * Any state other than paused becomes playing, so seeking after completion (4) or reset (7)
     * reports 1. The cache is updated only if seekTo succeeds, yet pos is returned either way.
     */
    public int seek(int pos) {
        LogUtil.d(TAG, " seek position = " + pos);
        try {
            // 非暂停状态下跳转后视为播放中
            if (mPlayerState != 2) {
                mPlayerState = 1;
            }

            mMediaPlayer.seekTo(pos);
            mCurrentPosition = pos;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return pos;
    }

    public int duration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public void setSessionId(int sessionId) {
        if (mMediaPlayer == null) {
            LogUtil.d(TAG, "the mMediaPlayer is null ,can't set sessionid");
        } else
            mMediaPlayer.setAudioSessionId(sessionId);

    }

    /**
     * Returns 0 below Gingerbread or when the player throws IllegalStateException.
     */
    public int getSessionId() {
        int sessionId = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                sessionId = mMediaPlayer.getAudioSessionId();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return sessionId;

    }

    /**
     * Events reach callers through mMediaShowLinkListener, which forwards them unchanged.
     */
    public interface OnShowLinkListener {
        void onIsShowLink(boolean isShowLink, String adLink);

        void onGetShowLink(String showLink, String desc);
    }

    public void setOnStartPlayListener(OnStartPlayListener startPlayListener) {
        mStartPlayListener = startPlayListener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mBufferingUpdateListener = listener;
    }

    public void setOnBlockListener(OnBlockListener listener) {
        mOnBlockListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }

    public void setOnShowLinkListener(OnShowLinkListener listener) {
        mShowLinkListener = listener;
    }

    public void setPlaylistListener(PlayerManager.OnPlayListListener listener) {
        mPlayListListener = listener;
    }

    public String getShowLink() {
        return mMediaPlayer != null ? mMediaPlayer.getShowLink() : null;
    }

    public boolean isThirdLink() {
        return mMediaPlayer != null ? mMediaPlayer.isThirdLink() : false;
    }

    /**
     * Reads the id held by the player, not mMusicId; any exception while parsing it, such as a
     * non-numeric string, yields 0.
     */
    public long getMusicId() {
        try {
            return mMediaPlayer != null ? Long.parseLong(mMediaPlayer
                    .getMusicId()) : 0;
        } catch (Exception e) {
            // show error logcat information
            e.printStackTrace();
        }
        return 0;
    }

    public int getLoadingProgress() {
        return mMediaPlayer != null ? mMediaPlayer.getLoadingProgress() : 0;
    }

    /**
     * 添加歌曲到播放列表末尾并通知Listeners
     */
    public void addPlayList(List<Music> musics) {
        // A null or empty list is ignored without notifying; appending at the end leaves
        // mCurrentIndex pointing at the same song.
        synchronized (mCurrentList) {
            if (null != musics && !musics.isEmpty()) {
                LogUtil.d(TAG, "addPlaylist..." + musics.size());
                mCurrentList.addAll(musics);
                notifyPlayListChanged();
            }
        }
    }

    /**
     * Sets mCurrentMusic to the first song but plays nothing; a null or empty list leaves the old
     * queue and index as they were.
     */
    public void setPlayList(List<Music> musics) {
        synchronized (mCurrentList) {
            if (null != musics && !musics.isEmpty()) {
                LogUtil.d(TAG, "setPlayList..." + musics.size());
                mCurrentList.clear();
                mCurrentList.addAll(musics);
                mCurrentIndex = 0;
                mCurrentMusic = mCurrentList.get(mCurrentIndex);
                notifyPlayListChanged();
            }
        }
    }

    /**
     * mCurrentMusic and mLogPlayId are left alone, so the title getters keep reporting the last
     * song after a reset.
     */
    private void resetState() {
        LogUtil.d(TAG, "resetState=== ");
        mCurrentPosition = 0;
        mMusicId = 0;
        mIsFileExist = false;
        mPlayerState = 7;
        LogUtil.d(TAG, "mMusicId 2: " + mMusicId);
    }

    /**
     * The generator stays null until setPlayMode is called; getPreOrNextPostion then falls back to
     * repeat-all.
     */
    private int mPlayMode = 1;

    // 循环播放
    private RepeatAllPostionGenerator mRepeatAllPg = new RepeatAllPostionGenerator();

    // 单曲播放
    private RepeatSinglePostionGenerator mRepeatSingglePg = new RepeatSinglePostionGenerator();

    // 随机播放
    private PlayRandomPositionGenerator mPlayRandomPg = new PlayRandomPositionGenerator();

    // 顺序播放
    private PlayAllPositionGenerator mPlayAllPg = new PlayAllPositionGenerator();

    private IPlayPostionGenerator mPlayPostionGenerator;

    public int getPlayMode() {
        return mPlayMode;
    }

    /**
     * Modes 1, 2 and 3 pick repeat-all, repeat-single and random; any other value uses repeat-all
     * while mPlayMode keeps the raw value, so setPlayMode(5) makes getPlayMode return 5.
     */
    public void setPlayMode(int mode) {
        mPlayMode = mode;
        switch (mode) {
            case 1:
                mPlayPostionGenerator = mRepeatAllPg;
                break;
            case 2:
                mPlayPostionGenerator = mRepeatSingglePg;
                break;
            case 3:
                mPlayPostionGenerator = mPlayRandomPg;
                break;
            default:
                mPlayPostionGenerator = mRepeatAllPg;
                break;
        }
        if (mPlayListListener != null) {
            mPlayListListener.onPlayModeChanged(mPlayMode);
        }

    }

    /**
     * insertIndex may range from 0 to the list size inclusive, and anything outside returns
     * silently. Example: playing index 3 and inserting 2 songs at 3 moves mCurrentIndex to 5, the
     * same song.
     */
    public void addPlaySongs(ArrayList<Music> songs, int insertIndex) {
        if (insertIndex > mCurrentList.size() || insertIndex < 0) {

            return;
        }
        synchronized (mCurrentList) {
            if (insertIndex <= mCurrentIndex) {
                mCurrentIndex += songs.size();
            }
            mCurrentList.addAll(insertIndex, songs);

            notifyPlayListChanged();
        }
    }

    private void notifyPlayListChanged() {
        if (mPlayListListener != null) {
            mPlayListListener.onPlayListChanged();
        }
    }

    public String getMusicTitle() {
        return mCurrentMusic != null ? mCurrentMusic.mTitle : null;
    }

    public String getMusicArtist() {
        return mCurrentMusic != null ? mCurrentMusic.mArtist : null;
    }

    public String getMusicAlbum() {
        return mCurrentMusic != null ? mCurrentMusic.mAlbumTitle : null;
    }

    /**
     * 播放当前索引对应的歌曲
     */
    public void playCurrent() {
        // An index outside the list returns without playing or notifying.
        LogUtil.d(TAG, "playCurrent..." + mCurrentIndex);
        if (mMediaPlayer == null || null == mCurrentList
                || mCurrentList.size() <= mCurrentIndex || mCurrentIndex < 0) { // 数组下标越界

            return;
        }
        mCurrentMusic = mCurrentList.get(mCurrentIndex);
        // NumberFormatException from parsing mId is a subclass of IllegalArgumentException, so a
        // song with a bad id is also skipped here, to the index the play mode's generator picks.
        try {
            prepare(mCurrentMusic);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            playNext(-1);
        }

    }

    /**
     * Runs on the Handler; reason arrives as msg.arg1 from playNext.
     */
    public void playNextImp(int reason) {
        mCurrentIndex = getPreOrNextPostion(true, reason);
        playCurrent();

    }

    /**
     * The list size and current index are passed in, and the generator alone decides wrapping,
     * repeating or shuffling.
     */
    private int getPreOrNextPostion(boolean isNext, int reason) {
        if (mPlayPostionGenerator == null) {
            mPlayPostionGenerator = mRepeatAllPg;
        }
        return isNext ? mPlayPostionGenerator.getNextSongPosition(
                mCurrentList.size(), mCurrentIndex, reason == REASON_USER_END)
                : mPlayPostionGenerator.getPreSongPosition(
                mCurrentList.size(), mCurrentIndex);
    }

    /**
     * The previous move passes no reason, and the generator's previous method takes none.
     */
    public void playPreviousImp() {
        mCurrentIndex = getPreOrNextPostion(false, -1);
        playCurrent();
    }

    /**
     * Queues a move whenever the list is not empty, and the play mode's generator picks the next
     * index. With an empty list it returns false and queues nothing. Removing any pending MSG_PLAY_NEXT
     * collapses rapid calls into one, and the last reason wins.
     */
    public boolean playNext(int reason) {
        if (!mCurrentList.isEmpty()) {
            Message msg = mHandler.obtainMessage(MSG_PLAY_NEXT, reason, 0);
            mHandler.removeMessages(MSG_PLAY_NEXT);
            mHandler.sendMessageDelayed(msg, 0L);
            return true;
        }
        return false;
    }

    /**
     * Only allowed when mCurrentIndex is above 0, so at index 0 this returns false and queues
     * nothing in any play mode.
     */
    public boolean playPrevious() {
        if (mCurrentIndex > 0) {
            mHandler.removeMessages(MSG_PLAY_PREVIOUS);
            mHandler.sendEmptyMessage(MSG_PLAY_PREVIOUS);
            return true;
        }
        return false;

    }

    /**
     * Each of these interfaces is implemented by a private adapter below that receives
     * OnlinePlayer's callback and forwards it.
     */
    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnBufferingUpdateListener {
        // 缓冲进度
        void onBufferingUpdate(int percent);
        //缓冲结束
        void onBufferingEnd();
    }

    public interface OnErrorListener {
        boolean onError(int status);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnBlockListener {
        void onBlocked();
    }

    public interface OnPlayInfoChangedListener {
        void onPlayInfoChanged(Music mus);
    }

    public interface OnStartPlayListener {
        void onStartPlay(Music music);
    }

    public interface OnPlayStateChangedListener {
        void onPlayStateChanged();
    }

    /**
     * Forwards to the caller first, then to the playlist listener; mPlayerState is not changed.
     */
    private OnPreparedListener mMediaPreparedListener = new OnPreparedListener() {

        @Override
        public void onPrepared() {

            if (mPreparedListener != null) {
                mPreparedListener.onPrepared();
            }
            if (mPlayListListener != null) {
                mPlayListListener.onPlayerPrepared();
            }
        }
    };

    /**
     * 播放错误回调通知
     */
    private void notifyError(int err) {
        if (mPlayListListener != null) {
            mPlayListListener.onPlayError(err);
        }
        if (mErrorListener != null) {
            mErrorListener.onError(err);
        }
        mPlayerState = 5;
    }

    /**
     * Returns true to the player whatever the caller's listener returned.
     */
    private OnErrorListener mMediaErrorListener = new OnErrorListener() {
        @Override
        public boolean onError(int status) {

            notifyError(status);
            return true;
        }
    };

    /**
     * The caller's listener sees the previous state, then the state becomes 4 and the log is
     * committed. playNext(-1) queues the next song, and with an empty list it queues nothing and
     * the state stays 4.
     */
    private OnCompletionListener mMediaCompletionListner = new OnCompletionListener() {

        @Override
        public void onCompletion() {
            LogUtil.d(TAG, "in complete mBitRate = ");
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion();
            }
            mPlayerState = 4;

            // 和统计相关
            mLogController.endPlay(mLogPlayId);
            mLogController.commitLog(mLogPlayId);

            LogUtil.d(TAG, "mMusicId 3: " + mMusicId + "----mPlayerState:"
                    + mPlayerState);
            // 播放下一首
            playNext(-1);
        }

    };

    private OnShowLinkListener mMediaShowLinkListener = new OnShowLinkListener() {

        @Override
        public void onIsShowLink(boolean isShowLink, String adLink) {
            if (mShowLinkListener != null) {
                mShowLinkListener.onIsShowLink(isShowLink, adLink);
            }
        }

        @Override
        public void onGetShowLink(String showLink, String desc) {
            if (mShowLinkListener != null) {
                mShowLinkListener.onGetShowLink(showLink, desc);
            }
        }
    };

    private OnPlayStateChangedListener mMediaPlayStateChangedListener = new OnPlayStateChangedListener() {

        @Override
        public void onPlayStateChanged() {
            if (mPlayListListener != null) {
                mPlayListListener.onPlayStatusChanged();
            }
        }
    };

    /**
     * State 6 is set only after the caller's listener has been told.
     */
    private OnBlockListener mMediaOnBlockListener = new OnBlockListener() {

        @Override
        public void onBlocked() {
            if (mOnBlockListener != null) {
                mOnBlockListener.onBlocked();
            }
            mPlayerState = 6;
        }
    };

    private OnSeekCompleteListener mMediaSeekCompleteListener = new OnSeekCompleteListener() {

        @Override
        public void onSeekComplete() {
            if (mSeekCompleteListener != null) {
                mSeekCompleteListener.onSeekComplete();
            }
        }
    };

    private OnBufferingUpdateListener mMediaBufferUpdateListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            // 调用外部的更新回调
            if (mBufferingUpdateListener != null) {
                mBufferingUpdateListener.onBufferingUpdate(percent);
            }
        }

        @Override
        public void onBufferingEnd() {
            if (mBufferingUpdateListener != null) {
                mBufferingUpdateListener.onBufferingEnd();
            }
        }

    };

    private OnStartPlayListener mMediaStartPlayListener = new OnStartPlayListener() {
        @Override
        public void onStartPlay(Music music) {
            if (mStartPlayListener != null) {
                mStartPlayListener.onStartPlay(music);
            }
        }

    };

    /**
     * Replaces mCurrentMusic with the player's music, so the title, artist and album getters
     * follow it; the log duration is read from duration() at this moment.
     */
    private OnPlayInfoChangedListener mMediaPlayInfoChangedListener = new OnPlayInfoChangedListener() {

        @Override
        public void onPlayInfoChanged(Music music) {
            mCurrentMusic = music;
            if (mPlayListListener != null) {
                mPlayListListener.onPlayInfoChanged();
            }
            mLogController.setMusic(music);
            // 和统计相关
            mLogController.setDuration(mLogPlayId, duration());
            mLogController.recordPlayInfo(mLogPlayId);
        }
    };

    public void setmErrorListener(OnErrorListener errorListener) {
        this.mErrorListener = errorListener;
    }

    /**
     * No check here: an out-of-range position is stored and playCurrent then returns without
     * playing.
     */
    public void playAtPosition(int position) {
        mCurrentIndex = position;
        playCurrent();
    }

    /**
     * The song is removed by matching its id or path, so with duplicates the first matching entry
     * in the list goes, which may be earlier than position.
     */
    public void deleteSong(int position) {
        Music m = getMusic(position);
        if (m != null) {
            deleteSong(m);
        }
    }

    public Music getMusic(int postion) {
        if (postion >= 0 && postion < mCurrentList.size()) {
            return mCurrentList.get(postion);
        }
        return null;
    }

    /**
     * 删除正在播放列表的歌曲
     */
    public void deleteSong(Music music) {
        LogUtil.v(TAG, "deletesong");
        synchronized (mCurrentList) {
            int pos = 0;
            for (Music m : mCurrentList) {
                if (music.isLocal == m.isLocal) {
                    if ((m.isLocal == false && m.mId != null && m.mId
                            .equals(music.mId))
                            || (m.isLocal == true && m.mLocalPath != null && m.mLocalPath
                            .equals(music.mLocalPath))) {
                        break;
                    }
                }
                pos++;
            }

            if (pos >= 0 && pos < mCurrentList.size()) {
                mCurrentList.remove(pos);
                // 如果当前删除的索引为正在播放的，若为随机播放，则按照随机算法设置下标
                if (pos == mCurrentIndex) {
                    if (mCurrentList.size() > 0) {
                        if (getPlayMode() == 3) {
                            mPlayRandomPg.init(mCurrentList.size());
                            mCurrentIndex = Math.max(
                                    0,
                                    mPlayRandomPg.getNextSongPosition(
                                            mCurrentList.size(), pos, false));
                        } else {
                            if (pos == mCurrentList.size()) {
                                mCurrentIndex = 0;
                            }
                        }
                    }
                    playCurrent();
                }
                // 如果删除歌曲为正在播放歌曲的之前歌曲，则更新mCurrentIndex;
                else if (pos < mCurrentIndex) {
                    mCurrentIndex--;
                }
            }
            notifyPlayListChanged();
        }
    }

    public int getPlayHighFreeBitrate() {
        return mCurrentMusic != null ? mCurrentMusic.getPlayHighFreeBitrate()
                : 0;
    }

    /**
     * Unlike the getters above, getPic and getLrcPath read mCurrentMusic directly, so a current
     * song must be set first.
     */
    public String getPic() {
        return mCurrentMusic.getmPic();
    }

    public String getLrcPath() {
        return mCurrentMusic.mLrcLink;
    }

    public boolean isAdPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isAdPlaying() : false;
    }

    public int getmCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Stores the index without checks or playback; the next playNext or playPrevious starts from
     * it.
     */
    public void setmCurrentIndex(int index) {
        mCurrentIndex = index;
    }

}
