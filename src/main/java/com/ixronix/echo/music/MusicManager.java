/*
 * Routes play requests into the shared PlayQueue and a single MusicPlayer. Static entry points
 * such as playVoiceNow, pauseService and stopService adjust channel and radio state, then start
 * MusicService with a PlayState extra. Package-private methods such as playWithCheck, playQueued
 * and pausePlay do the work on the player. playInternal picks a voice from the queue. It then runs
 * an ad-path info load, starts directly, or checks currency before loading info, and finally hands
 * playRunnable to the thread pool, which stops any earlier stream and starts the player. Status
 * changes go out as TYPE_PLAY_STATUS events, and onCompletion returns control to the queue.
 */
package com.ixronix.echo.music;

import android.content.Intent;
import android.text.TextUtils;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.chat.im.ui.live.GroupLivePlayHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.LoginErrorHandler;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.IVoice;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.data.retrofit.VoiceInfoRepository;
import com.ixronix.echo.manager.PreAdManager;
import com.ixronix.echo.music.player.MusicPlayer;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.music.playmode.SoundPlaylist;
import com.ixronix.echo.offline.PlaylistActions;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.channel.ChannelPlayManager;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui2.bell.BellDownloader;
import com.ixronix.echo.ui2.medal.MusicCoinManager;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.PlayQueue;
import com.ixronix.echo.utils.download.DownloadTaskHelper;
import com.garvobex.utils.SettingsUtils;
import com.media.player.MediaPlayerApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public class MusicManager implements MediaPlayerApi.OnCompletionListener {

  public static final String ACTION_STOP = "ACTION_MUSIC_STOP";
  public static final String ACTION_PAUSE_SERVICE =
      "ACTION_MUSIC_PAUSE_SERVICE";
  public static final String ACTION_PRE_SERVICE = "ACTION_MUSIC_PRE_SERVICE";
  public static final String ACTION_NEXT_SERVICE =
      "ACTION_MUSIC_NEXT_SERVICE";
  public static final String ACTION_ALARM_STOP_SERVICE =
      "ACTION_ALARM_STOP_SERVICE";
  /**
   * Last mode passed to setPlayMode; its title is also copied into playFrom.
   */
  public static PlayMode playMode;

  /**
   * Receives onPlay, onPause and onStop from the static service helpers; onPlay is posted through
   * APPConfig.post rather than called inline.
   */
  static AudioFocusHelper musicPlayer = AudioFocusHelper.getInstance();
  private static MusicManager instance;
  /**
   * Wall-clock millis of the latest playInternal call that got past the login check.
   */
  public static long lastOperateTime;

  private static String playFrom;

  public static String getPlayFrom() {
    return playFrom;
  }

  public static void setPlayFrom(String playFrom) {
    MusicManager.playFrom = playFrom;
  }

  /**
   * Channel playback is stopped only when leaving the channel/scene family: channellist to
   * scenelist keeps it, channellist to any other mode stops it. The title goes into playFrom even
   * when the mode is unchanged.
   */
  public static void setPlayMode(PlayMode mode) {
    PlayMode lastPm = playMode;
    playMode = mode;
    setPlayFrom(mode.title);
    if (mode != lastPm) {
      if ((lastPm == PlayMode.channellist || lastPm == PlayMode.scenelist)
          && (playMode != PlayMode.channellist && playMode != PlayMode.scenelist)) {
        ChannelPlayManager.stopPlay();
      }
    }
  }

  /**
   * The new MVoiceDetails has no id, so playVoiceNow gives it a local_ id from the current time
   * before queuing it.
   */
  public static void playSource(String source) {
    MVoiceDetails vd = new MVoiceDetails();
    vd.setSource(source);
    playVoiceNow(vd);
  }

  /**
   * Entries that are not MVoiceDetails are dropped silently. With a null or empty list the queue,
   * mode and status stay as they were, yet the details screen is still opened for vd.
   */
  public static void openPlayList(List list, IContext context, MVoiceDetails vd, PlayMode type) {
    if (list != null && !list.isEmpty()) {
      ArrayList<MVoiceDetails> voices = new ArrayList<>();
      int size = list.size();
      for (int i = 0; i < size; i++) {
        Object o = list.get(i);
        if (o instanceof MVoiceDetails) {
          MVoiceDetails voice = (MVoiceDetails) o;
          voices.add(voice);
        }
      }
      EchoUtils.musicPlayStatus = 0;
      MusicManager.setPlayMode(type);
      MusicManager.getInstance().setPlayList(voices);
    }
    EchoMusicDetailsActivity.open(context, vd);
  }

  /**
   * Nothing happens for a null vd, even with a valid list; the list is applied only when it is a
   * SoundPlaylist.
   */
  public static void playWithMode(MVoiceDetails vd, SoundPlaylist list) {
    if (vd != null) {
      playWithModeObject(list);
      EchoUtils.setMusicPlayStatus(0);
      EchoMusicDetailsActivity.playVoice(vd);
    }
  }

  /**
   * Anything other than a SoundPlaylist is ignored without error.
   */
  public static void playWithModeObject(Object list) {
    if (list instanceof SoundPlaylist) {
      SoundPlaylist playlist = (SoundPlaylist) list;
      MusicManager.setPlayMode(playlist.getType());
      MusicManager.getInstance().setPlayList(playlist.getSounds());
    }
  }

  /**
   * Prefers the voice selected in playRunnable; only when none is selected and the player reports
   * playing does it fall back to getCurrentDetails, otherwise it can return null.
   */
  public static SoundItem getCurrentVoice() {
    SoundItem sound = getInstance().playRunnable.voice;
    return sound == null && isPlaying() ? getCurrentDetails() : sound;
  }

  /**
   * detail is the last selected non-short-video voice. A null or short-video entry falls back
   * to the first list entry. Any exception, such as an empty list, yields null.
   */
  public static MVoiceDetails getCurrentDetails() {
    try {
      SoundItem sound = getInstance().playRunnable.detail;
      if (sound == null || sound.isShortVideo()) {
        sound = getInstance().getVoiceList().get(0);
      }
      return (MVoiceDetails) sound;
    } catch (Exception e) {
      return null;
    }
  }

  public static void updateLikeState(MVoiceDetails vd) {
    MVoiceDetails currentVd = getCurrentDetails();
    if (vd == null || currentVd == null || StringUtils.isEmpty(currentVd.getSource())) {
      return;
    }

    if (currentVd instanceof MVoiceDetails && currentVd.getId().equals(vd.getId())) {
      currentVd.setIs_like(vd.getIs_like());
      currentVd.setLike_count(vd.getLike_count());
    }
  }

  /**
   * Creates the instance on first use under the class lock; the constructor builds the player and
   * wires its delegate.
   */
  public static MusicManager getInstance() {
    if (instance == null) {
      synchronized (MusicManager.class) {
        if (instance == null) {
          instance = new MusicManager();
        }
      }
    }

    return instance;
  }

  /**
   * The op and the voice travel as the MUSIC_OPERRITE and MUSIC_FILE extras; a null op or voice is
   * simply left out of the intent.
   */
  private static void startMusicService(
      PlayState op, SoundItem obj) {

    Intent intent =
        new Intent(AppConfig.getApplication(), MusicService.class);
    if (op != null) {
      intent.putExtra("MUSIC_OPERRITE", op);
    }
    if (obj != null) {
      intent.putExtra("MUSIC_FILE", obj);
    }

    AppConfig.getApplication().startService(intent);
  }

  /**
   * Set by playRunnable just after its null-voice check, before any play attempt.
   */
  public static long startTime;

  /**
   * Receives the player's state events from construction on and tracks the video views.
   */
  public PlayerDelegate delegate;

  public MusicPlayer player = null;

  /**
   * Carries the selected voice, the previous selection (nextVoice), the last long-form selections
   * (detail, nextDetail) and the listener from playInternal to the worker thread that runs it.
   */
  private PreAdManager.AdTask playRunnable =
      new PreAdManager.AdTask() {
        @Override
        public void run() {
          // Any bell download is cancelled first, even when there is no voice to play.
          BellDownloader.cancelDownload();
          if (voice == null) {
            return;
          }
          startTime = System.currentTimeMillis();
          // 无网络且未下载时，改为播放列表中可离线播放的声音
          if (!NetworkUtils.isNetworkAvailable(AppConfig.getApplication())
              && !voice.isLocal()
              && !DownloadTaskHelper.isDownloaded(null, voice)) {
            // playFromList replays through playInternal with the first local or downloaded entry
            // and the same listener; this run returns without calling the listener, and if no
            // entry is offline nothing plays.
            playFromList(listener);
            return;
          }

          boolean play = true;
          try {
            // isStarted reports the paused flag, so a paused player counts too. The old stream is
            // stopped only when the new voice differs from the previous selection; reselecting the
            // same voice keeps the player as it is.
            if (isPlaying()
                || isStarted()
                || isBuffering()) {
              if (!voice.equals(nextVoice)) {
                player.stop();
                player.resetPlayer();
              }
            }
            if (voice instanceof MVoiceDetails) {
              MVoiceDetails voiceDetails = (MVoiceDetails) voice;
              // Currency is consumed for every MVoiceDetails before play, including local or
              // downloaded ones; other SoundItem types are only logged.
              MusicCoinManager.INSTANCE.consumeCurrency((SoundItem) voiceDetails);
            } else {
              Logs.d("MusicCoinManager not MVoiceDetails" + voice);
            }

            // errorCount is reset per play call, so a count from an earlier voice does not carry
            // over.
            player.errorCount = 0;
            player.play(voice);

            // The completion listener is set on every run, so the end of each voice reaches
            // onCompletion.
            player.setCompletionListener(MusicManager.this);
            postPlayStatus(PlayState.STATE_START, voice);
          } catch (Exception e) {
            e.printStackTrace();
            // Failures are appended to an error log file named after the class and reported to the
            // listener as play=false rather than rethrown.
            FileHelper.writeFile(EchoFileCacheUtils.FILE_ERROR_LOG + "/" + getClass().getName(),
                e.toString() + "\n", true);
            play = false;
          }

          if (listener != null) {
            listener.onAdResult(play, voice);
          }
        }
      };

  /**
   * Holds the pending info or currency request; playInternal unsubscribes it first, so a late
   * reply for an earlier voice cannot start playback.
   */
  private Subscription subscription;

  private PlayQueue playList = PlayQueue.getInstance();

  private MusicManager() {
    player = new MusicPlayer();
    delegate = new PlayerDelegate();
    player.setPlayerListener(delegate);
  }

  /**
   * The player argument is unused; this.player is reset, and what follows is left to
   * PlayQueue.onPlayFinished.
   */
  @Override
  public void onCompletion(MediaPlayerApi player) {
    postPlayStatus(PlayState.STATE_FINISH, getCurrentDetails());

    this.player.resetPlayer();

    playList.onPlayFinished();
  }

  /**
   * Sent as the MUSIC_OPERRITE extra to MusicService and as the play_state value of status events.
   */
  public enum PlayState {
    STATE_START,
    //开始播放
    STATE_PAUSE,
    //暂停播放
    STATE_STOP,
    //停止播放
    STATE_FINISH,
    //播放结束
    UPDATE,
    //信息更新
    STATE_LOADING,
    //开始缓冲
    STATE_LOADING_FINISH
    // 缓冲结束
  }

  /**
   * A different voice stops current playback first; the same voice skips stopPlay, so a paused
   * player keeps its position and playInternal can detect a resume.
   */
  void playWithCheck(SoundItem vd, PreAdManager.AdResultListener listener) {
    if (!isCurrentVoice(vd)) {
      stopPlay();
    }
    playInternal(vd, listener);
  }

  /**
   * Passes no voice to selectVoice, leaving the choice to the queue.
   */
  void playQueued(PreAdManager.AdResultListener listener) {
    playInternal(null, listener);
  }

  /**
   * 强制播放
   */
  private void playInternal(SoundItem vd, PreAdManager.AdResultListener listener) {
    // With purchases enabled, a logged-out user gets the login screen and nothing plays;
    // subscription and playRunnable stay untouched.
    if (MusicCoinManager.INSTANCE.open()) {
      // 开启购买才需要登录
      if (!AccountManager.isLoggedIn()) {
        EchoLoginActivity.open(AppConfig.getApplication());
        return;
      }
    }

    lastOperateTime = System.currentTimeMillis();

    PlayHelper.wakeUpUpdater();

    // The proxy player is reset and group live playback stopped before selection, even if
    // selection then yields no voice.
    MediaPlayerProxy.getInstance().reset();
    GroupLivePlayHolder.LivePlayManager.stopPlayback();

    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    playRunnable.listener = listener;
    // The previous selection moves to nextVoice before the new one is chosen; playRunnable
    // compares the two to decide whether the running stream must be stopped.
    playRunnable.nextVoice = playRunnable.voice;
    playRunnable.voice = playList.selectVoice(vd);
    // With no voice from the queue the method ends here; the stored listener is not called.
    if (playRunnable.voice == null) {
      return;
    }
    // detail and nextDetail take only long-form MVoiceDetails, so selecting a short video leaves
    // the last detail in place for getCurrentDetails.
    if (playRunnable.nextVoice instanceof MVoiceDetails
        && !playRunnable.nextVoice.isShortVideo()) {
      playRunnable.nextDetail = (MVoiceDetails) playRunnable.nextVoice;
    }
    if (playRunnable.voice instanceof MVoiceDetails
        && !playRunnable.voice.isShortVideo()) {
      playRunnable.detail = (MVoiceDetails) playRunnable.voice;
    }

    // Same voice means equal non-null sources. Example: reselecting a voice paused at 1500 ms
    // gives isRestartPaused true, so there is no ad or info fetch and playback starts directly; at
    // position 0 it stays false.
    boolean isSameVoice = playRunnable.nextVoice != null
        && playRunnable.voice.getSource() != null
        && playRunnable.voice.getSource().equals(playRunnable.nextVoice.getSource());
    boolean isRestartPaused = false;
    if (player != null && player.isPaused()) {
      long position = player.getCurrentPosition();
      if (position > 0 && isSameVoice) {
        isRestartPaused = true;
      }
    }

    boolean isDownloaded = DownloadTaskHelper.isDownloaded(null, playRunnable.voice);
    boolean isLocal = playRunnable.voice.isLocal();
    // True for voices that are not echo music; such voices bypass both the ad path and the
    // currency check.
    boolean isEcho =
        !playRunnable.voice.isEchoMusic();
    // Only the direct-start branch reads this; a local id alone is enough to skip the network
    // paths.
    boolean isLocalId = EchoUtils
        .isLocalId(playRunnable.voice.getId());
    boolean video = playRunnable.voice.isShortVideo();

    // Arms the idle timeout whose pending state isBuffering reports.
    player.setIdleTimeout(true);

    // Ad path: remote, non-downloaded echo music that is neither a paused resume nor video.
    // Playback starts only when the loaded result equals the current selection; a reply for
    // another voice is dropped.
    if (MSystem.openMusicAd()
        && !isRestartPaused
        && !isDownloaded
        && !isLocal
        && !isEcho
        && !video) {
      // ad play
      subscription =
          VoiceInfoRepository.getInstance()
              .load(playRunnable.voice.getId(), true)
              .subscribe(
                  respVoiceInfo -> {
                    if (respVoiceInfo.getResult().equals(playRunnable.voice)) {
                      playRunnable.voice = respVoiceInfo.getResult();
                      playList.addVoice(playRunnable.voice);
                      ThreadPoolManager.execute(playRunnable);
                    }
                  },
                  throwable -> {
                    if (throwable instanceof ApiException) {
                      ApiException exception = (ApiException) throwable;
                      // Only API error code 20301 removes the current detail and skips it in the
                      // queue; any other error leaves the queue as is and nothing plays.
                      if (exception.getError() != null
                          && exception.getError().getCode()
                          == 20301) {
                        removeVoice(playRunnable.detail);
                        clearPlayList();
                        LoginErrorHandler.dismissAlerts(exception.getError());
                      }
                    }
                  });
    } else if (isDownloaded
        || isEcho
        || isRestartPaused
        || isLocal
        || isLocalId
        || video) {

      // not ad play
      if (isDownloaded
          && !isEcho
          && !video) {
        // Downloaded echo music still triggers an info load, but play does not wait for its
        // result.
        VoiceInfoRepository.getInstance()
            .load(playRunnable.voice.getId(), true);
      }
      // Starts at once for downloaded, local, paused-resume, local-id, video or non-echo voices.
      ThreadPoolManager.execute(playRunnable);

    } else {
      // Remaining case: remote echo music with ads off. Currency is checked first; fetchVoiceInfo
      // maps false to a null reply, which calls currencyNotEnough for the current detail instead
      // of playing.
      if (NetworkUtils.isNetworkAvailable(AppConfig.getApplication())) {
        subscription =
            MusicCoinManager.INSTANCE
                .checkCurrency()
                .flatMap(aLong -> fetchVoiceInfo(aLong, playRunnable.voice.getId()))
                .subscribe(
                    respVoiceInfo -> {
                      if (respVoiceInfo != null) {
                        if (respVoiceInfo.getResult() != null
                            && ((MVoiceDetails) respVoiceInfo.getResult())
                            .equals(playRunnable.voice)) {
                          playRunnable.voice = respVoiceInfo.getResult();
                          // Short videos are played but not added back to the queue.
                          if (!video) {
                            playList.addVoice(playRunnable.voice);
                          }
                          ThreadPoolManager.execute(playRunnable);
                        }
                      } else {
                        MusicCoinManager.INSTANCE
                            .currencyNotEnough(
                                playRunnable.detail);
                      }
                    },
                    throwable -> {
                      // Any failure removes the current detail and skips it; when skipCurrent
                      // reports nothing skipped, the red radio is refreshed instead.
                      removeVoice(playRunnable.detail);
                      if (!clearPlayList()) {
                        EchoRedRadio.getInstance().refresh();
                      }
                      if (throwable instanceof ApiException) {
                        LoginErrorHandler.dismissAlerts(((ApiException) throwable).getError());
                      }
                    });
      } else {
        // Offline with nothing local: the service is told to stop, which also resets channel and
        // radio, and a network toast is shown.
        stopService();
        ToastUtils.show(AppConfig.getApplication(), R.string.network_connection_msg);
      }
    }
  }

  /**
   * Observable.just(null) emits one null, which the subscriber in playInternal treats as not
   * enough currency.
   */
  private Observable<RespVoiceInfo> fetchVoiceInfo(Boolean aBoolean, String voiceId) {
    return aBoolean ? VoiceInfoRepository.getInstance().load(voiceId, true) : Observable.just(null);
  }

  /**
   * Scans the voice list circularly from the current details: with 5 entries and current at index
   * 3 the order is 3, 4, 0, 1, 2; when current is not in the list the scan runs from 0. The first
   * local or downloaded entry is played and true returned.
   */
  private boolean playFromList(PreAdManager.AdResultListener listener) {
    MVoiceDetails voice = getCurrentDetails();

    List list = getInstance().getVoiceList();
    if (list == null) {
      return false;
    }
    int seat = list.indexOf(voice);
    int size = list.size();
    if (seat >= 0) {
      for (int i = seat; i < size; i++) {
        MVoiceDetails vd = (MVoiceDetails) list.get(i);
        if (playIfOffline(vd, listener)) {
          return true;
        }
      }
      for (int i = 0; i < seat; i++) {
        MVoiceDetails vd = (MVoiceDetails) list.get(i);
        if (playIfOffline(vd, listener)) {
          return true;
        }
      }
    } else {
      for (int i = 0; i < size; i++) {
        MVoiceDetails vd = (MVoiceDetails) list.get(i);
        if (playIfOffline(vd, listener)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * The voice passed on is offline-playable, so playRunnable's network check lets it through on
   * the next run.
   */
  private boolean playIfOffline(MVoiceDetails vd, PreAdManager.AdResultListener listener) {
    if (vd.isLocal() || DownloadTaskHelper.isDownloaded(null, vd)) {
      playInternal(vd, listener);
      return true;
    }
    return false;
  }

  /**
   * 停止播放
   */
  public MusicManager stopPlay() {
    // A paused player counts too, so pause then stop still resets it and posts STATE_STOP; an idle
    // player gets no event.
    if (isPlaying() || isStarted()) {
      player.stop();
      player.resetPlayer();
      postPlayStatus(PlayState.STATE_STOP, getCurrentDetails());
    }
    return this;
  }

  /**
   * 暂停播放
   */
  void pausePlay() {
    // Only a playing player is paused; a second call while paused posts no event.
    if (!isPlaying()) {
      return;
    }
    player.pause();
    postPlayStatus(PlayState.STATE_PAUSE, getCurrentDetails());
  }

  /**
   * Makes the voice the queue's current one without playing it (MusicService: alarm voice, last
   * played sound for the notification).
   */
  MusicManager setMusic(IVoice voice) {
    if (voice instanceof SoundItem) {
      playList.setCurrentVoice((SoundItem) voice);
    }
    return this;
  }

  /**
   * True while a voice is selected for the player.
   */
  boolean hasSelectedMusic() {
    return playRunnable.voice != null;
  }

  /**
   * True when a pre-play ad was loaded for the coming voice.
   */
  boolean checkAd() {
    return PreAdManager.getInstance().hasPreAd();
  }

  /**
   * Finds the current voice's place in the queue again.
   */
  static void syncState() {
    getInstance().playList.syncPosition();
  }

  /**
   * The play status (EchoUtils.musicPlayStatus: in order, single loop, shuffle).
   */
  int getPlayMode() {
    return EchoUtils.musicPlayStatus;
  }

  /**
   * The voice the player has loaded.
   */
  SoundItem getPlayingMusic() {
    return player.getCurrentVoice();
  }

  /**
   * setPlayType also calls playVoiceNow with null, so resetting sends a START intent to the
   * service; saved positions are then forgotten.
   */
  public static void resetPlayState() {
    setPlayType(EchoUtils.musicPlayStatus);
    getInstance().positionMap.clear();
  }

  /**
   * Fetches the current voice's info again, so its sources (one per bitrate) are fresh before it
   * is played again at another rate.
   */
  public static void reloadSource() {
    MVoiceDetails vd = getCurrentDetails();
    if (vd != null && !TextUtils.isEmpty(vd.getId()) && !EchoUtils.isLocalId(vd.getId())) {
      VoiceInfoRepository.getInstance().requestInfo(vd.getId(), true, false);
    }
  }

  /**
   * Besides storing the status it calls playVoiceNow(null), which queues nothing and starts the
   * service without a MUSIC_FILE extra.
   */
  public static void setPlayType(int type) {
    EchoUtils.setMusicPlayStatus(type);
    MusicManager.playVoiceNow((SoundItem) null);
  }

  public static void playWithType(SoundItem vd, int type) {
    EchoUtils.setMusicPlayStatus(type);
    MusicManager.playVoiceNow(vd);
  }

  /**
   * 立即播放音乐
   */
  public static void playVoiceNow(SoundItem vd) {

    // An active channel is put in state 2; otherwise a stored channel key with a voice outside the
    // queue resets the channel.
    if (ChannelPlayManager.hasActiveChannel()) {
      ChannelPlayManager.getInstance().setState(2);
    } else {
      if (ChannelPlayManager.hasKey() && vd != null) {
        if (!PlayQueue.getInstance().contains(vd)) {
          ChannelPlayManager.reset();
        }
      }
    }
    // While the red radio plays, a voice outside the queue resets it and a queued one becomes its
    // channel; a null vd is passed to contains as is.
    if (EchoRedRadio.getInstance().isPlaying()) {
      if (!PlayQueue.getInstance().contains(vd)) {
        EchoRedRadio.getInstance().reset();
      } else {
        EchoRedRadio.getInstance().setChannel(vd);
      }
    }

    if (vd != null) {
      // A voice without id gets local_ plus current millis, e.g. local_1700000000000, before it is
      // added to the queue.
      if (TextUtils.isEmpty(vd.getId())) {
        vd.setId("local_" + System.currentTimeMillis());
      }
      getInstance().addVoice(vd);
    }
    // The focus helper's onPlay is posted, while the service start below happens right away.
    APPConfig.post(
        () -> {
          musicPlayer.onPlay();
        });
    startMusicService(PlayState.STATE_START, vd);
  }

  /**
   * Any active channel is paused and the focus helper notified before the service is asked to
   * pause.
   */
  public static void pauseService() {
    ChannelPlayManager.pauseIfActive();
    musicPlayer.onPause();
    Intent intent =
        new Intent(AppConfig.getApplication(), MusicService.class);
    intent.putExtra("MUSIC_OPERRITE", PlayState.STATE_PAUSE);
    AppConfig.getApplication().startService(intent);
  }

  /**
   * Unlike pause, stop resets channel and red radio state outright.
   */
  public static void stopService() {
    ChannelPlayManager.reset();
    EchoRedRadio.getInstance().reset();
    musicPlayer.onStop();
    Intent intent =
        new Intent(AppConfig.getApplication(), MusicService.class);
    intent.putExtra("MUSIC_OPERRITE", PlayState.STATE_STOP);
    AppConfig.getApplication().startService(intent);
  }

  /**
   * Returns the queue's skipCurrent result; only on true is play state reset, which via
   * setPlayType also requests playback.
   */
  public boolean clearPlayList() {
    boolean isCleared = playList.skipCurrent();
    if (isCleared) {
      resetPlayState();
    }
    return isCleared;
  }

  /**
   * Also true for an empty queue; only a size of exactly one gives false.
   */
  public boolean hasMultipleVoices() {
    return playList.getUniqueList().size() != 1;
  }

  /**
   * When the queue moves on and one entry remains, a toast says so and play state is left alone;
   * with more entries the state is reset, which requests playback.
   */
  public void removeCurrentVoice() {
    if (playList.moveToNext()) {
      if (playList.getUniqueList().size() == 1) {
        SettingsUtils.showToast(AppConfig.getApplication(), R.string.only_one_music_in_playlist);
      } else {
        resetPlayState();
      }
    }
  }

  /**
   * 是否是当前播放的声音文件
   */
  public static boolean isCurrentVoice(SoundItem voice) {
    // A null current details throws inside the try and yields false.
    try {
      getInstance();
      return getCurrentDetails().equals(voice);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * 是否正在播放
   */
  public static boolean isPlaying() {
    try {
      return getInstance().player.isPlaying();
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Unlike the other checks, an exception here reports true, so playRunnable then stops and resets
   * the player.
   */
  public static boolean isBuffering() {
    try {
      return getInstance().player.isIdleTimeoutPending();
    } catch (Exception e) {
      return true;
    }
  }

  /**
   * 正在播放此声音
   */
  public static boolean isPlayingVoice(SoundItem vd) {

    // Requires a current voice with a non-empty source equal to vd, then defers to the player's
    // playing flag.
    MusicPlayer player = getInstance().player;
    try {
      if ((getCurrentVoice() != null
          && !TextUtils.isEmpty(getCurrentVoice().getSource())
          && getCurrentVoice().equals(vd))) {
        return player.isPlaying();
      }
    } catch (Exception ignored) {
    }

    return false;
  }

  /**
   * Same check as isPlayingVoice but by the current details' id.
   */
  public static boolean isPlayingId(String voiceId) {

    MusicPlayer player = getInstance().player;
    try {
      if ((getCurrentDetails() != null
          && !TextUtils.isEmpty(getCurrentDetails().getId())
          && getCurrentDetails().getId().equals(voiceId))) {
        return player.isPlaying();
      }
    } catch (Exception ignored) {
    }
    return false;
  }

  /**
   * Reports the player's stopped flag.
   */
  public boolean isPreparing() {
    try {
      return player.isStopped();
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Reports the player's paused flag; stopPlay and playRunnable use it to include paused players.
   */
  public boolean isStarted() {
    try {
      return player.isPaused();
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * @return 当前毫秒数
   */
  public long getCurrentPosition() {
    return player.getCurrentPosition();
  }

  /**
   * @return 当前秒数
   */
  public int getCurrentSeconds() {
    // Truncates to whole seconds: 59999 ms gives 59.
    return (int) (player.getCurrentPosition() / 1000);
  }

  /**
   * 跳转到指定毫秒数
   */
  public void seekTo(int position) {
    player.seekTo(position);
  }

  /**
   * Holds at most one entry: savePlayPosition clears it before adding, and resetPlayState clears
   * it too.
   */
  private Map<String, Integer> positionMap = new HashMap<>();

  /**
   * Order matters: voice and second are read before stopPlay resets the player, and the entry is
   * written after resetPlayState, which itself clears the map.
   */
  public void savePlayPosition() {
    positionMap.clear();

    MVoiceDetails voice = getCurrentDetails();
    int position = getCurrentSeconds();
    stopPlay();
    resetPlayState();

    if (voice != null && voice.getId() != null) {
      positionMap.put(voice.getId(), position);
    }
  }

  /**
   * Returns the live map, so callers see later changes.
   */
  public Map<String, Integer> getPlayedPositions() {
    return positionMap;
  }

  public void clearPlayedPositions() {
    positionMap.clear();
  }

  /**
   * 音乐文件时长毫秒数
   */
  public int getDuration() {
    return player.getDuration();
  }

  /**
   * 获取播放列表
   */
  public ArrayList<MVoiceDetails> getVoiceList() {

    // Builds a fresh list each call with only long-form MVoiceDetails; short videos and other
    // SoundItem types are left out.
    ArrayList<SoundItem> list = playList.getUniqueList();
    ArrayList<MVoiceDetails> result = new ArrayList<>();
    for (SoundItem item : list) {
      if (item instanceof MVoiceDetails) {
        if (!item.isShortVideo()) {
          result.add((MVoiceDetails) item);
        }
      }
    }
    return result;
  }

  public static boolean isInitialized() {
    return instance != null;
  }

  private void postPlayStatus(PlayState playStatus, SoundItem vd) {
    MEchoEventBusEntity obj =
        new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.TYPE_PLAY_STATUS);
    obj.setTag(vd);
    obj.put(R.string.play_state, playStatus);
    MEchoEventBusEntity.post(obj);
  }

  public MusicManager setPlayList(List<MVoiceDetails> list) {
    return setPlayListAndSave(list, true);
  }

  /**
   * The list is always saved as a playlist through PlaylistActions, whatever needRefreshList is.
   */
  public MusicManager setPlayListAndSave(List<MVoiceDetails> list, boolean needRefreshList) {
    playList.setList(list, needRefreshList);
    // 保存播放队列
    PlaylistActions.createPlaylistFromVoices(list);
    return this;
  }

  /**
   * The current queue is appended after the new items inside the caller's list, which is modified;
   * a null list is passed to setList as is.
   */
  public MusicManager appendPlayList(List list) {
    if (list != null) {
      list.addAll(playList.getUniqueList());
    }
    playList.setList(list, false);
    return this;
  }

  /**
   * Does exactly what appendPlayList does: new items first, then the existing queue.
   */
  public MusicManager insertPlayList(List list) {
    if (list != null) {
      list.addAll(playList.getUniqueList());
    }
    playList.setList(list, false);
    return this;
  }

  public MusicManager addVoice(SoundItem vd) {
    playList.addVoice(vd);
    return this;
  }

  public MusicManager addVoiceNext(SoundItem vd) {
    playList.addVoiceNext(vd);
    return this;
  }

  /**
   * playRunnable.voice is cleared only when vd equals the current details, which makes
   * hasSelectedMusic false.
   */
  public MusicManager removeVoice(SoundItem vd) {
    playList.removeVoice(vd);
    if (vd != null && (vd.equals(getCurrentDetails()))) {
      playRunnable.voice = null;
    }
    return this;
  }

  public MusicManager clearVoices() {
    playList.clearVoices();
    return this;
  }

  /**
   * Reports the player's downloading flag.
   */
  public static boolean isRandomMode() {
    return getInstance().player.isDownloading();
  }

  /**
   * Reports whether the player's voice is local.
   */
  public boolean isRepeatOne() {
    return player.isLocalVoice();
  }

  // 缓冲最大进度，毫秒
  public long getLoadedPosition() {
    return player.getMaxProgress();
  }

  // 缓冲长度，百分比
  public long getBufferedLength() {
    return player.getDownloadPercent();
  }

  // 缓冲秒数
  public int getAudioSessionId() {
    return player.getBufferedSeconds();
  }

  /**
   * Reports the player's prepared flag.
   */
  public boolean isAudioFocused() {
    return player.isPrepared();
  }

  /**
   * Matches by id first, then by source; either match returns true, and a null id or source on
   * playerVoice just skips that comparison.
   */
  public static boolean isInPlayList(MVoiceDetails playerVoice) {
    ArrayList<MVoiceDetails> list = getInstance().getVoiceList();

    if (list != null && playerVoice != null) {
      for (MVoiceDetails voice : list) {
        if (voice != null) {
          if (playerVoice.getId() != null) {
            boolean isInPlayList = playerVoice.getId().equals(voice.getId());
            if (isInPlayList) {
              return isInPlayList;
            }
          }
          if (playerVoice.getSource() != null) {
            boolean isInPlayList = playerVoice.getSource().equals(voice.getSource());
            if (isInPlayList) {
              return isInPlayList;
            }
          }
        }
      }
    }
    return false;
  }

  public void setLooping(boolean isLooping) {
    if (player != null) {
      player.setLooping(isLooping);
    }
  }

  public void addPlayer(PlayerView player) {
    delegate.addPlayer(player);
  }

  public void removePlayer(PlayerView player) {
    delegate.removePlayer(player);
  }

  /**
   * Stores the size for the source and updates the current view.
   */
  public void notifyPlayerEvent(String source, int width, int height) {
    delegate.onVideoSizeChanged(source, width, height);
  }

  public void notifyPlayerInfo(String source, int what, int extra) {
    delegate.onPlayerInfo(source, what, extra);
  }
}
