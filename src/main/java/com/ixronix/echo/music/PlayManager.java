/*
 * Coordinates music playback around one lazily created instance that owns a MusicPlayer and the
 * shared PlayListUtils playlist. Static entry points such as playIndex, playDetails, pauseService
 * and stopService do not touch the player; they send MusicService an Intent carrying a
 * PLAY_MUSIC_STATE and an optional file path. The package-level startPlay, pause and stop act on
 * the player directly. Each such change is posted on the EventBus as a PLAY_MUSIC_STATE. When a
 * track completes, the instance posts STATE_FINISH, resets the player and lets the playlist
 * advance. Several status queries catch any exception and answer false or null instead.
 */
package com.ixronix.echo.music;

import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.util.Handler_File;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.player.MusicPlayer;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.PlayListUtils;
import com.garvobex.base.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 播放相关的方法
 * <pre>
 */
public class PlayManager implements MediaPlayer.OnCompletionListener {

    public static final int MODE_ORDER = 0;
    public static final int MODE_SHUFFLE = 1;
    public static final int MODE_REPEAT = 2;
    public static final int MODE_LOOP = 4;

    public static final String ACTION_STOP = "ACTION_MUSIC_STOP";
    public static final String ACTION_PAUSE_SERVICE = "ACTION_MUSIC_PAUSE_SERVICE";
    public static final String ACTION_PRE_SERVICE = "ACTION_MUSIC_PRE_SERVICE";
    public static final String ACTION_NEXT_SERVICE = "ACTION_MUSIC_NEXT_SERVICE";
    public static final String ACTION_ALARM_STOP_SERVICE = "ACTION_ALARM_STOP_SERVICE";

    public static EchoMusicDetailsActivity.PlayListType playListType;
    private static PlayManager instance;
    public MusicPlayer player = null;
    /**
     * Taken once from PlayListUtils.getInstance when the instance is built; every playlist call in
     * this class goes through it.
     */
    private PlayListUtils playList = PlayListUtils.getInstance();

    public static void setPlayListType(final EchoMusicDetailsActivity.PlayListType type) {
        playListType = type;
    }

    /**
     * 根据source进行播放
     *
     * @param source
     */
    public static void playSource(String source) {
        // Wraps a bare path in a new MVoiceDetails so it can go through playDetails. No id is set,
        // so containsInPlayList can match it only by source.
        MVoiceDetails details = new MVoiceDetails();
        details.source = source;
        PlayManager.playDetails(details);
    }

    private PlayManager() {
        player = new MusicPlayer();
    }

    /**
     * 方法说明：获取单例
     *
     * @return
     */
    public static PlayManager getInstance() {
        // Double-checked creation: the outer test avoids locking once the instance exists, and the
        // inner test stops two threads that both saw null from each building a player.
        if (instance == null) {
            synchronized (PlayManager.class) {
                if (instance == null) {
                    instance = new PlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each extra is added only when non-null, so a null state or url leaves that key out of the
     * Intent, which is then handed to DeviceInfo.startService.
     */
    private static void sendServiceCommand(PLAY_MUSIC_STATE state, String url) {
        Intent mMusicService = new Intent(DeviceInfo.appContext, MusicService.class);

        if (state != null)
            mMusicService.putExtra("MUSIC_OPERRITE", state);
        if (url != null)
            mMusicService.putExtra("MUSIC_FILE", url);
        DeviceInfo.startService(mMusicService);
    }

    private void playById(String id) {
        // If findVoice gives null, item.source throws below; the exception is appended to a file
        // under logDir named after this class, and nothing plays.
        MVoiceDetails item = playList.findVoice(id);
        try {

            // The player is reset only for a different source, so asking for the track already
            // loaded skips the reset.
            if (!isCurrentSource(item.source))
                player.resetPlayer();
            player.play(item);
            // The listener is attached after each play so that onCompletion fires for this track.
            player.setOnCompletionListener(this);
            postState(PLAY_MUSIC_STATE.STATE_START);
        } catch (Exception e) {
            e.printStackTrace();
            Handler_File.writeFile(EchoFileCacheUtils.logDir + "/" + getClass().getName(), e.toString() + "\n",
                    true);
        }
    }

    /*
     * 播放结束，通知结束状态，然后播放下一首或停止
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        // Order matters: announce the finish, free the player, then let the playlist pick the next
        // track or stop.
        postState(PLAY_MUSIC_STATE.STATE_FINISH);
        player.resetPlayer();
        playList.playNextOrStop();
    }

    /**
     * 播放歌曲，此方法会先关闭正在播放的歌曲，开始播放新歌
     */
    void startPlay(final String id) {
        MVoiceDetails item = playList.findVoice(id);
        // A missing item or a different source stops the current track first, which posts
        // STATE_STOP only if it was playing. A call for the same source skips the stop.
        if (item == null || !isCurrentSource(item.source)) {
            stop();
        }
        playById(id);
    }

    void playCurrent() {
        // Passes a null id to findVoice. Whatever it returns is played, and a null result ends in
        // the logged exception inside playById.
        playById(null);
    }

    /**
     * 停止当前的播放
     */
    PlayManager stop() {
        // Does nothing and posts nothing when the player is not playing. It returns this so calls
        // can be chained.
        if (isPlaying()) {
            player.stop();
            postState(PLAY_MUSIC_STATE.STATE_STOP);
        }
        return this;
    }

    void pause() {
        if (isPlaying()) {
            player.pause();
            postState(PLAY_MUSIC_STATE.STATE_PAUSE);
        }
    }

    /**
     * 播放播放列表的默认模式
     */
    public static void playDefault() {
        // Replays whatever index EchoCommon.musicPlayStatus currently holds.
        playIndex(EchoCommon.musicPlayStatus);
    }

    public static void playIndex(int index) {
        EchoCommon.setMusicPlayStatus(index);
        // Sets PlayHelper.forceRestart before sending the command; playSourceAt and startPlayback
        // leave this flag untouched.
        PlayHelper.forceRestart = true;
        sendServiceCommand(PLAY_MUSIC_STATE.STATE_START, null);
    }

    public static void playSourceAt(final String source, final int pos) {

        EchoCommon.setMusicPlayStatus(pos);
        sendServiceCommand(PLAY_MUSIC_STATE.STATE_START, source);
    }

    public static void startPlayback(final String url) {
        sendServiceCommand(PLAY_MUSIC_STATE.STATE_START, url);
    }

    /**
     * 将details加入播放列表并播放
     *
     * @param details
     */
    public static void playDetails(MVoiceDetails details) {
        // Null details or a null source are ignored. Otherwise the item is put at the front of the
        // playlist before the service is told to play its source.
        if (details != null && details.source != null) {
            PlayManager.getInstance().addToPlayList(details);
            PlayManager.startPlayback(details.source);
        }
    }

    public static void pauseService() {
        Intent mMusicService = new Intent(DeviceInfo.appContext, MusicService.class);
        // Builds the same Intent that sendServiceCommand(STATE_PAUSE, null) would.
        mMusicService.putExtra("MUSIC_OPERRITE", PLAY_MUSIC_STATE.STATE_PAUSE);
        DeviceInfo.startService(mMusicService);
    }

    public static void stopService() {
        Intent mMusicService = new Intent(DeviceInfo.appContext, MusicService.class);
        mMusicService.putExtra("MUSIC_OPERRITE", PLAY_MUSIC_STATE.STATE_STOP);
        DeviceInfo.startService(mMusicService);
    }

    public void resetPlayer() {

        // Moves the playlist forward, stops the current track, then asks the service to start
        // again from musicPlayStatus.
        playList.playNext();
        stop();
        playDefault();
    }

    public void clearPlayer() {

        // Same sequence as resetPlayer, but steps the playlist back.
        playList.playPrevious();
        stop();
        playDefault();
    }

    /**
     * 方法说明：是否是当前的播放源
     *
     * @param source
     * @return
     */
    public static boolean isCurrentSource(Object source) {
        try {
            // Any failure, such as no current details or a null current source, yields false.
            // Because equals is called on the current source, a null argument also gives false.
            return getInstance().getCurrentDetails().source.equals(source);
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isPlaying() {
        try {
            return getInstance().player.isPlaying();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * source是否在播放中
     */
    public static boolean isPlayingSource(String source) {
        MusicPlayer player = getInstance().player;
        try {
            // All four checks must hold: a current voice, a non-empty source, an equal source and
            // the player playing. If the player reports not playing, the matching source still
            // gives false.
            if (player.getCurrentVoice() != null && !TextUtils.isEmpty(player.getCurrentVoice().source)
                    && player.getCurrentVoice().source.equals(source) && player.isPlaying())
                return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * id在播放中
     */
    public static boolean isPlayingId(String id) {
        MusicPlayer player = getInstance().player;
        try {
            // Same rule as isPlayingSource, but it compares the id field.
            if (player.getCurrentVoice() != null
                    && !TextUtils.isEmpty(((MVoiceDetails) player.getCurrentVoice()).id)
                    && ((MVoiceDetails) player.getCurrentVoice()).id.equals(id) && player.isPlaying())
                return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 是否可以进行播放操作，有播放的对象就可以
     */
    public boolean isActive() {
        try {
            // Answers with the player's isStopped result, or false if that call throws.
            return player.isStopped();
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 方法说明：是否即将播放
     *
     * @return
     */
    public boolean isPrepared() {
        try {
            // Answers with the player's isPaused result, or false if that call throws.
            return player.isPaused();
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 方法说明：获取播放进度
     *
     * @return
     */
    public int getPlayPosition() {
        return player.getCurrentPosition();
    }

    /**
     * 方法说明：手动快进
     *
     * @param seekMsec
     */
    public void seekTo(int seekMsec) {
        player.seekTo(seekMsec);
    }

    /**
     * 总时长的毫秒数
     */
    public int getDuration() {
        return player.getDuration();
    }

    /**
     * 获取播放列表数据
     *
     * @return
     */
    public ArrayList<MVoiceDetails> getPlayList() {
        // Returns the playlist's distinct voices, not its raw list.
        return playList.getDistinctVoices();
    }

    /**
     * 方法说明：当前是否存在播放过的对象
     */
    public static boolean isInstanceCreated() {
        // Lets callers check for an instance without creating one, which getInstance would do.
        return instance != null;
    }

    private void postState(PLAY_MUSIC_STATE state) {
        // Posts the enum constant itself on the default EventBus.
        EventBus.getDefault().post(state);
    }

    /**
     * 回调
     */
    public static enum PLAY_MUSIC_STATE {
        /**
         * Serves both as the MUSIC_OPERRITE Intent extra and as the EventBus event.
         */
        STATE_START, STATE_PAUSE, STATE_STOP, STATE_FINISH, UPDATE
    }

    /**
     * 获取当前播放的对象
     */
    public MVoiceDetails getCurrentDetails() {
        try {
            return player.getCurrentVoice();
        } catch (Exception e) {

        }
        return null;
    }

    public PlayManager setPlayList(List<MVoiceDetails> list) {
        playList.setPlaylist(list);
        return this;
    }

    public PlayManager addToPlayList(MVoiceDetails item) {
        // New items go to the front of the list.
        playList.insertFirst(item);
        return this;
    }

    public PlayManager removeFromPlayList(MVoiceDetails item) {
        playList.removeVoice(item);
        return this;
    }

    public PlayManager clearPlayList() {
        playList.clearLists();
        return this;
    }

    public boolean isShuffling() {
        // This and the following accessors pass straight through to the player and return whatever
        // the called player method returns; for example, isShuffling returns isDownloading.
        return player.isDownloading();
    }

    public boolean isLoading() {
        return player.isLocalFile();
    }

    public long getCurrentTime() {
        return player.getFullProgress();
    }

    public long getTotalTime() {
        return player.getProgressPercent();
    }

    public int getAudioSessionId() {
        return player.getSavedPosition();
    }

    public boolean isServiceBound() {
        return player.isPrepared();
    }

    public static boolean containsInPlayList(MVoiceDetails details) {
        ArrayList<MVoiceDetails> list =
                PlayManager.getInstance().getPlayList();
        // Checks each item by id first, then by source, and returns true on the first match. For
        // example, details with a null id and source "b.mp3" match an item whose source is
        // "b.mp3".
        if (list != null && details != null) {
            for (MVoiceDetails m : list) {
                if (m != null) {
                    if (details.getId() != null) {
                        boolean isContain = details.getId().equals(m.getId());
                        if (isContain) {
                            return isContain;
                        }
                    }
                    if (details.getSource() != null) {
                        boolean isContain = details.getSource().equals(m.getSource());
                        if (isContain) {
                            return isContain;
                        }
                    }
                }
            }
        }
        return false;
    }
}
