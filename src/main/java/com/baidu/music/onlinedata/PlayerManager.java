/*
 * Wraps a single StreamPlayer with null-guarded pass-throughs for the playlist, transport, seek,
 * volume and track queries. When no player exists these return fallback values: 0, -1, null, false
 * or PLAYER_STATE_NONE. The player is static and shared by every PlayerManager instance;
 * initPlayer creates it only when absent and wires in the internal listener objects, and release
 * drops it so a later initPlayer builds a new one. Buffer updates and errors are passed on to
 * listeners registered through setters. The bitrate choice is kept in BitrateSettings, not in the
 * player.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.data.BitrateSettings;
import com.baidu.music.model.Music;
import com.baidu.music.player.StreamPlayer;
import com.baidu.music.stats.AdStatsReporter;
import com.baidu.music.util.LogUtil;
import com.baidu.util.audiocore.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

public class PlayerManager {
    private String tag = PlayerManager.class.getSimpleName();
    protected Context mContext;
    /**
     * Lazily created by getInstance. mPlayer is static as well, so a player outlives the instance
     * that created it.
     */
    private static PlayerManager mInstance;
    private static StreamPlayer mPlayer;

    private OnBufferUpdateListener mOnBufferUpdateListener;
    
    private OnPlayListListener mPlayListListener;

    protected OnLoadMusicListListener mOnLoadMusicListListener;

    public static final int NO_ERROR = 0;
    public static final int PLAYER_STATE_NONE = 0;
    public static final int PLAYER_STATE_PLAY = 1;
    public static final int PLAYER_STATE_PAUSE = 2;
    public static final int PLAYER_STATE_STOP = 3;
    public static final int PLAYER_STATE_COMPLETE = 4;
    public static final int PLAYER_STATE_EEOR = 5;
    public static final int PLAYER_STATE_BLOCK = 6;
    public static final int PLAYER_STATE_INITED = 7;

    // 播放错误码
    public static final int ERROR_NO_SPACE = -1;
    public static final int ERROR_BAD_REQUEST = -2;
    public static final int ERROR_HTTP_DATA_ERROR = -3;
    public static final int ERROR_ONLINE_INTERNAL = -4;
    public static final int ERROR_UNAVAILABLE = -5;
    public static final int ERROR_FORBIDDEN = -6;
    public static final int ERROR_PARTIAL = -7;
    public static final int ERROR_OVER_FLOWRATE = -8;
    public static final int ERROR_PLAY_PREVIOUS_END = 302;
    public static final int ERROR_PLAY_NEXT_END = 301;
    public static final int ERROR_PLAY_NEXT_LOADING = 300;
    //报错
    public static final int ERROR_NO_URL = -100;
    public static final int ERROR_INTERNAL = -101;
    public static final int ERROR_PLAYER_INTERNAL = -103;
    public static final int ERROR_ILLEGAL_STATUS = -104;
    public static final int ERROR_FORMAT_NOT_SUPPORT = -105;

    public static final int ERROR_RES = -201;
    public static final int ERROR_DOWNLOAD = -102;

    /**
     * Creates the instance on the first call; after that the context argument is ignored.
     */
    public static PlayerManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PlayerManager(context);
        }
        return mInstance;
    }

    /**
     * The constructor is public. Each new instance calls initPlayer, which reuses the static
     * player if one exists, so listeners stay bound to the instance that first built it.
     */
    public PlayerManager(Context context) {
        mContext = context;
        initPlayer(mContext);
    }
    
    /**
     * Field initializers run before the constructor body, so the listener objects registered below
     * are already non-null when the constructor calls this.
     */
    public void initPlayer(Context context) {
        LogUtil.d(tag, "PlaylistManager.init");
        if (mPlayer == null) {
            mPlayer = new StreamPlayer(context);
            mPlayer.setOnBlockListener(mBlockListener);
            mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mPlayer.setOnStartPlayListener(mStartPlayListener);
        }
    }

    /**
     * Null or empty lists are ignored, so the current playlist stays in place.
     */
    public void setPlayList(List<Music> list) {
        if (mPlayer != null && list != null && list.size() > 0) {
            mPlayer.setPlayList(list);
        }
    }

    public void addPlayList(List<Music> list) {
        if (mPlayer != null && list != null && list.size() > 0) {
            mPlayer.addPlayList(list);
        }
    }
    
    public void playCurrent() {
        if (mPlayer != null) {
            mPlayer.playCurrent();
        }
    }
    
    public void addPlaySongs(ArrayList<Music> songs, int index) {
        if (mPlayer != null) {
            mPlayer.addPlaySongs(songs, index);
        }
    }
    
    public List<Music> getCurrentList() {
        if (mPlayer != null) {
            // Returns the player's own mCurrentList field directly rather than building a new
            // list.
            return mPlayer.mCurrentList;
        }
        return null;
    }

    /**
     * The stored listener also receives the errors reported by notifyError, and it is handed to
     * the player directly.
     */
    public void setPlayListListener(OnPlayListListener listener) {
        mPlayListListener = listener;
        if (mPlayer != null) {
            mPlayer.setPlaylistListener(mPlayListListener);
        }
    }

    /**
     * Re-registers the same forwarding object. The forwarder reads mOnBufferUpdateListener on each
     * callback, so the new listener takes effect immediately.
     */
    public void setBufferUpdateListener(OnBufferUpdateListener listener) {
        mOnBufferUpdateListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        }
    }
    
    public int getPlayerState() {
        if (mPlayer != null) {
            return mPlayer.getPlayerState();
        }
        return PLAYER_STATE_NONE;
    }

    public int getLoadingProgress() {
        if (mPlayer != null) {
            return mPlayer.getLoadingProgress();
        }
        return 0;
    }

    public void seekTo(int msec) {
        if (mPlayer != null) {
            mPlayer.seek(msec);
        }
    }
    
    public void setVolume(float l, float r) {
        if (mPlayer != null) {
            mPlayer.setVolume(l, r);
        }
    }

    public int getPosition() {
        if (mPlayer != null) {
            return mPlayer.position();
        }
        return -1;
    }

    public long duration() {
        if (mPlayer != null) {
            return mPlayer.duration();
        }
        return -1;
    }

    public void play() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }
    
    public void pause() {
        // Only pauses while the player is playing; otherwise the call does nothing.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public long getMusicId() {
        if (mPlayer != null) {
            return mPlayer.getMusicId();
        }
        return 0;
    }
    
    public String getMusicTitle() {
        if (mPlayer != null) {
            return mPlayer.getMusicTitle();
        }
        return null;
    }
    
    public int getHighFreeBitrate() {
        if (mPlayer != null) {
            return mPlayer.getPlayHighFreeBitrate();
        }
        return 0;
    }
    
    public String getMusicArtist() {
        if (mPlayer != null) {
            return mPlayer.getMusicArtist();
        }
        return null;
    }
    
    public String getMusicAlbum() {
        if (mPlayer != null) {
            return mPlayer.getMusicAlbum();
        }
        return null;
    }
    
    public void setPlayMode(int mode) {
        if (mPlayer != null) {
            mPlayer.setPlayMode(mode);
        }
    }
    
    public int getPlayMode() {
        if (mPlayer != null) {
            return mPlayer.getPlayMode();
        }
        return 0;
    }

    /**
     * Ignored while an ad is playing. When the player reports false, the listener receives
     * ERROR_PLAY_NEXT_END (301).
     */
    public void playNext() {
        LogUtil.i(tag, "playNext....");
        if (mPlayer != null) {
            if (!isAdPlaying()) {
                if (!mPlayer.playNext(1)) {
                    notifyError(ERROR_PLAY_NEXT_END);
                }
            }
        }
    }
    
    /**
     * Same pattern as playNext; reaching the start reports ERROR_PLAY_PREVIOUS_END (302).
     */
    public void playPrevious() {
        if (mPlayer != null) {
            if (!isAdPlaying()) {
                if (!mPlayer.playPrevious()) {
                    notifyError(ERROR_PLAY_PREVIOUS_END);
                }
            }
        }
    }
    
    
    
    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }
    
    
    public boolean isAdPlaying() {
        if (mPlayer != null) {
            return mPlayer.isAdPlaying();
        }
        return false;
    }
    
    public void reset() {
        if (mPlayer != null) {
            mPlayer.reset();
        }
    }
    
    /**
     * Clears the static player, so every guarded method returns its fallback until initPlayer runs
     * again.
     */
    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 播放准备监听器
     */
    StreamPlayer.OnPreparedListener mPreparedListener = new StreamPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
            LogUtil.d(tag, "onPrepared...");
            if (mPlayListListener != null) {
                mPlayListListener.onPlayerPrepared();
            }
        }
    };

    /**
     * 通知播放出错
     */
    protected void notifyError(int code) {
        // Without a play list listener, the error code is only logged.
        LogUtil.d(tag, "notifyError...code = " + code);
        if (mPlayListListener != null) {
            mPlayListListener.onPlayError(code);
        }
    }

    /**
     * 缓冲监听
     */
    StreamPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new StreamPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(int percentage) {
            if (mOnBufferUpdateListener != null) {
                mOnBufferUpdateListener.onBufferingUpdate(percentage);
            }
        }
        
        @Override
        public void onBufferingEnd() {
            if (null != mOnBufferUpdateListener) {
                mOnBufferUpdateListener.onBufferingEnd();
            }
        }
    };
    
    public static interface OnBufferUpdateListener {
        public void onBufferingUpdate(int percentage);
        
        public void onBufferingEnd();
    }
    
    /**
     * block监听器
     */
    StreamPlayer.OnBlockListener mBlockListener = new StreamPlayer.OnBlockListener() {

        @Override
        public void onBlocked() {
        }
        
    };
    
    /**
     * 播放监听器
     */
    public static interface OnPlayListListener {
        
        public void onPlayerPrepared();
        
        public void onPlayStatusChanged();

        public void onPlayInfoChanged();

        public void onPlayModeChanged(int playMode);

        public void onBlocked();

        public void onPlayError(int code);

        public void onPlayListChanged();

        public void onPlayListEnd();
    }
    
    StreamPlayer.OnStartPlayListener mStartPlayListener = new StreamPlayer.OnStartPlayListener() {

        @Override
        public void onStartPlay(Music music) {
        }
        
    };

    StreamPlayer.OnSeekCompleteListener mSeekCompleteListener = new StreamPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete() {
            
        }
        
    };
    
    /**
     * No null check. The constructor always sets mPlayer; after release, call initPlayer first.
     */
    public int getCurrentIndex() {
        return mPlayer.getmCurrentIndex();
    }

    protected interface OnGetMusicListListener {
        void onGetMusicList(List<Music> musicList);
    }

    public interface OnLoadMusicListListener {
        void onLoadMusicList(List<Music> musicList);
    }

    /**
     * Uses the stored context to reach the AdStatsReporter singleton.
     */
    protected void setAdListenTypeAndId(String type, String nid) {
        AdStatsReporter.getInstance(mContext).setListenTypeAndId(type, nid);
    }

    public void setOnLoadMusicListListener(OnLoadMusicListListener listener) {
        mOnLoadMusicListListener = listener;
    }

    /**
     * @see StreamPlayer#setOnCompletionListener
     */
    public void setmCompletionListener(
            StreamPlayer.OnCompletionListener listener) {
        LogUtil.i(tag, "setCompletionListener....");
        // Calls mPlayer without a null check, so a player must exist first.
        mPlayer.setOnCompletionListener(listener);
    }

    public void playAtPosition (int position) {
        if (mPlayer != null) {
            mPlayer.playAtPosition(position);
        }
    }

    public void deleteSong(int position) {
        if (mPlayer != null) {
            mPlayer.deleteSong(position);
        }
    }

    public String getPic() { 
        if (mPlayer != null) {
            return mPlayer.getPic();
        }
        return null;
    }

    public String getLrcPath() {
        if (mPlayer != null) {
            return mPlayer.getLrcPath();
        }
        return null;
    }

    /**
     * position must lie in [0, size). For example, with 3 songs, position 3 is rejected and
     * nothing changes; an empty list rejects every position.
     */
    public void playList(List<Music> musics, int position) {
        if (musics != null && position >= 0 && position < musics.size()) {
            setPlayList(musics);
            playAtPosition(position);
        }
    }

    /**
     * The value is stored in the BitrateSettings singleton, not in the player, and getPlayBitrate
     * reads it back from there.
     */
    public void setPlayBitrate(int bitrate) {
        BitrateSettings.getInstance().setBitrate(bitrate);
    }

    public int getPlayBitrate() {
        return BitrateSettings.getInstance().getBitrate();
    }

    public void clearNetCache() {
        // This is a static call on AudioPlayer and does not depend on mPlayer, so it also works
        // after release.
        AudioPlayer.clearNetCache();
    }
}
