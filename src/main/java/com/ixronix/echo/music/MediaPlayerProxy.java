/*
 * Plays sound items or raw URLs through one shared MediaPlayerApi instance, held in a singleton,
 * and fans every player state change out to a per-source listener and then to a PlayerDelegate.
 * play and playUrl pick a source and either prepare it from scratch or resume a prepared player.
 * The prepared callback starts playback, and the onStart state event starts a pool thread that
 * posts a refresh message to a Handler every 300 ms. The Handler then updates the SeekBar,
 * CircleProgressBar and TextView instances tagged with the current source. currentSource, the
 * listener map, and the isPolling and isTracking flags are shared between UI callbacks, the
 * polling thread and the Handler.
 */
package com.ixronix.echo.music;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.widget.CircleProgressBar;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.danmu.DanmuDensityFilter;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.media.player.MediaPlayerApi;
import com.media.player.MediaPlayerApi.OnBufferingUpdateListener;
import com.media.player.MediaPlayerApi.OnCompletionListener;
import com.media.player.MediaPlayerApi.OnErrorListener;
import com.media.player.MediaPlayerApi.OnInfoListener;
import com.media.player.MediaPlayerApi.OnPreparedListener;
import com.media.player.MediaPlayerApi.OnVideoSizeChangedListener;
import com.media.player.MediaPlayerApi.PlayerStateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * 主要负责“全局”播放，如声音播放，视频播放
 * 
 */
public class MediaPlayerProxy {
    /**
     * The single underlying player, replaced by createMediaPlayer at construction and again
     * whenever reset or release throws.
     */
    private MediaPlayerApi              player;
    /**
     * Gets every state event after the per-source listener, and also owns PlayerView registration
     * and surface switching through DefaultController.
     */
    private PlayerDelegate              controller;
    /**
     * Selects which listener hears state events and which bound views are updated. It is set
     * before each fresh prepare, so events raised during preparation already go to the new source.
     */
    private String                      currentSource;
    /**
     * Maps a source id to one listener, and addListener keeps each listener under at most one key.
     */
    private Map<String, PlayerStateListener> listeners = new ConcurrentHashMap<String, PlayerStateListener>();
    /**
     * True while the user drags a bound SeekBar, so that updateViews does not move the thumb under
     * the finger.
     */
    private boolean                     isTracking;
    /**
     * Each callback first notifies the listener registered for currentSource, if there is one, and
     * then the controller. Some callbacks also start or stop progress polling.
     */
    private PlayerStateListener         playerListener = new PlayerStateListener() {
                                                           @Override
                                                           public void onStart() {
                                                               // Only onStart starts polling; pause, release, reset
                                                               // and end stop it, and prepare and stop leave it as
                                                               // it is.
                                                               if (hasListenerForSource()) {
                                                                   listeners.get(currentSource).onStart();
                                                               }
                                                               controller.onStart();
                                                               startProgressUpdates();
                                                           }

                                                           // Checks currentSource for null first because
                                                           // ConcurrentHashMap.get throws NullPointerException
                                                           // on a null key, then skips sources with no
                                                           // listener.
                                                           private boolean hasListenerForSource() {
                                                               return currentSource != null
                                                                       && listeners.get(currentSource) != null;
                                                           }

                                                           @Override
                                                           public void onPause() {
                                                               if (hasListenerForSource()) {
                                                                   listeners.get(currentSource).onPause();
                                                               }
                                                               controller.onPause();
                                                               stopProgressUpdates();
                                                           }

                                                           @Override
                                                           public void onStop() {
                                                               if (hasListenerForSource()) {
                                                                   listeners.get(currentSource).onStop();
                                                               }
                                                               controller.onStop();
                                                           }

                                                           @Override
                                                           public void onRelease() {
                                                               // The danmu density cache is cleared on both release
                                                               // and reset, before any listener runs.
                                                               DanmuDensityFilter.clearCache();
                                                               if (hasListenerForSource()) {
                                                                   listeners.get(currentSource).onRelease();
                                                               }
                                                               controller.onRelease();
                                                               stopProgressUpdates();
                                                           }

                                                           @Override
                                                           public void onReset() {
                                                               DanmuDensityFilter.clearCache();
                                                               if (hasListenerForSource()) {
                                                                   listeners.get(currentSource).onReset();
                                                               }
                                                               controller.onReset();
                                                               stopProgressUpdates();
                                                           }

                                                           @Override
                                                           public void onPrepare() {
                                                               if (hasListenerForSource()) {
                                                                   listeners.get(currentSource).onPrepare();
                                                               }
                                                               controller.onPrepare();
                                                           }

                                                           @Override
                                                           public void onEnd() {
                                                               // Marks the full duration as the play position
                                                               // before the listeners run, because
                                                               // recordPlayPosition clears currentVoice. For
                                                               // example, a 185000 ms voice is marked at 185
                                                               // seconds.
                                                               recordPlayPosition(getDuration());
                                                               if (hasListenerForSource()) {
                                                                   listeners.get(currentSource).onEnd();
                                                               }
                                                               controller.onEnd();
                                                               stopProgressUpdates();
                                                               // Zeroes the views right away instead of waiting for
                                                               // the polling loop to notice that isPolling went
                                                               // false.
                                                               resetViews();
                                                           }
                                                       };

    /**
     * Holds the last pair passed to setVolume, which isMuted reads. setMuted calls the player
     * directly and does not change these values.
     */
    private float                       volumeLeft     = 1f;
    private float                       volumeRight    = 1f;
    /**
     * One listener is shared by every bound SeekBar, and each bar's tag holds the source id it was
     * bound with.
     */
    private SeekBar.OnSeekBarChangeListener seekListener   = new SeekBar.OnSeekBarChangeListener() {
                                                               @Override
                                                               public void onStopTrackingTouch(SeekBar seekBar) {
                                                                   isTracking = false;
                                                                   String source = (String) seekBar.getTag();
                                                                   // Seeks only when the bar's source is playing
                                                                   // according to isPlayingFor; otherwise the drag is
                                                                   // undone by snapping the bar back to 0.
                                                                   if (isPlayingFor(source)) {
                                                                       player.seekTo(seekBar.getProgress());
                                                                   } else {
                                                                       seekBar.setProgress(0);
                                                                   }
                                                               }

                                                               @Override
                                                               public void onStartTrackingTouch(SeekBar seekBar) {
                                                                   isTracking = true;
                                                               }

                                                               @Override
                                                               public void onProgressChanged(SeekBar seekBar1,
                                                                                             int progress,
                                                                                             boolean fromUser) {
                                                               }
                                                           };
    /**
     * Holds the item passed to play. recordPlayPosition reads it and then clears it, so a play
     * call leads to at most one mark.
     */
    private SoundItem                   currentVoice;
    /**
     * Holds the views tagged with a source id that the Handler refreshes or resets; bindView adds
     * to it and unbindView removes from it.
     */
    private List<View>                  progressViews  = Collections.synchronizedList(new ArrayList<View>());

    // what 0: refresh bound views, what 1: reset bound views
    private Handler                     progressHandler = new Handler() {
                                                            @Override
                                                            public void handleMessage(Message msg) {
                                                                // The no-argument Handler binds to the Looper of the
                                                                // thread that first calls getInstance, and the view
                                                                // updates run on that thread.
                                                                super.handleMessage(msg);
                                                                if (msg.what == 0) {
                                                                    updateViews();
                                                                }
                                                                if (msg.what == 1) {
                                                                    resetViews();
                                                                }
                                                            }
                                                        };

    /**
     * Loop flag for progressTask, set by startProgressUpdates and cleared by stopProgressUpdates,
     * and read from the pool thread.
     */
    private boolean                     isPolling;
    /**
     * Runs on ThreadPoolManager. While polling, it asks the Handler for a refresh every 300 ms.
     * After the loop ends it asks for a reset, unless player.isBuffering() still reports true, in
     * which case the views keep their last values.
     */
    Runnable                            progressTask   = new Runnable() {

                                                           @Override
                                                           public void run() {
                                                               while (isPolling) {
                                                                   progressHandler.sendEmptyMessage(0);
                                                                   try {
                                                                       Thread.sleep(300);
                                                                   } catch (InterruptedException e) {
                                                                       ThrowableExtension.printStackTrace(e);
                                                                   }
                                                               }
                                                               // With no player at all, the views are always reset.
                                                               if (player == null) {
                                                                   progressHandler.sendEmptyMessage(1);
                                                               } else {
                                                                   if (!player.isBuffering()) {
                                                                       progressHandler.sendEmptyMessage(1);
                                                                   }
                                                               }
                                                           }
                                                       };

    /**
     * Registers a listener for a source after first removing that same listener from any other
     * key, so a listener follows the source it was last bound to. For example, L under "a"
     * followed by addListener("b", L) leaves only "b"→L. A different listener already under the
     * source is replaced by put. A null or empty source is ignored.
     */
    public void addListener(String source, PlayerStateListener listener) {
        if (TextUtils.isEmpty(source)) return;
        // Holding the map's monitor makes the search, remove and put one step with respect to
        // other addListener calls; removeListener does not take this lock.
        synchronized (listeners) {
            if (listeners.containsValue(listener)) {
                String needRemoveKey = null;
                Iterator<String>  iterator = listeners.keySet().iterator();
                while (iterator.hasNext()){
                    String key =  iterator.next();
                    PlayerStateListener  l = listeners.get(key);
                    if(l.equals(listener)){
                        needRemoveKey = key;
                        break;
                    }
                }
                if(!TextUtils.isEmpty(needRemoveKey)) {
                    listeners.remove(needRemoveKey);
                }
            }
            listeners.put(source, listener);
        }
    }


    /**
     * A null source is ignored, and an unknown one leaves the map unchanged.
     */
    public void removeListener(String source) {
        if (source != null) {
            listeners.remove(source);
        }
    }

    /**
     * Records the position and stops only when the player reports buffering; otherwise the call
     * does nothing.
     */
    public void stop() {
        if (player == null) return;
        if (player.isBuffering()) {
            recordPlayPosition(player.getCurrentPosition());
            player.stop();
        }
    }

    /**
     * For an MVoiceDetails item, sends the position in whole seconds to PlayMarkApi; for example,
     * 65432 ms becomes 65. Other item types are not marked, and currentVoice is cleared in every
     * case.
     */
    private void recordPlayPosition(long position) {
        if (currentVoice instanceof MVoiceDetails) {
            MVoiceDetails voiceDetails = (MVoiceDetails)currentVoice;
            PlayMarkApi.markPlay(voiceDetails,voiceDetails.getId(),(int) (position / 1000),null,null);
        }
        currentVoice=null;
    }

    /**
     * Applies 0 or 1 to both channels directly, so volumeLeft, volumeRight and isMuted do not
     * change.
     */
    public void setMuted(boolean mute) {
        if (player != null) {
            player.setVolume(mute ? 0 : 1, mute ? 0 : 1);
        }
    }

    /**
     * Returns the position truncated to int milliseconds, or 0 when there is no player.
     */
    public int getCurrentPosition() {
        if (player != null) {
            return (int) player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * The holder class is initialised on the first getInstance call, which builds the single
     * instance and its first player; class initialisation guarantees only one instance.
     */
    private static class Holder {
        static MediaPlayerProxy instance = new MediaPlayerProxy();
    }

    public static MediaPlayerProxy getInstance() {
        return Holder.instance;
    }

    /**
     * Picks the URL by item type: MMv and any other item use getSource, and MVoiceDetails uses
     * getWeb_source. currentVoice is replaced even when the URL is unchanged.
     */
    public void play(SoundItem value) {
        currentVoice = value;
        if (value instanceof MMv) {
            playUrl(((MMv) value).getSource());
        } else if(value instanceof MVoiceDetails)  {
            playUrl(((MVoiceDetails)value).getWeb_source());
        } else {
            playUrl(value.getSource());
        }
    }

    /**
     * Has three branches. An empty current source or a different URL resets the player and
     * prepares it asynchronously, and onPrepared later starts playback. The same URL on a prepared
     * player resumes with the volume restored. The same URL on a player that is not prepared falls
     * through to the last branch, which repeats the full reset-and-prepare path.
     */
    public void playUrl(String url) {
        if (TextUtils.isEmpty(currentSource) || !currentSource.equals(url)) {
            setCurrentSource(url);
            reset();
            try {
                player.setDataSource(url);
                player.prepareAsync();
                resetVolume();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                // A failure in setDataSource or prepareAsync reaches listeners as a stop event,
                // and currentSource stays set to the URL that failed.
                playerListener.onStop();
            }
        } else if (currentSource.equals(url) && player.isPrepared()) {
            // Resuming always restores the volume to 1, which also undoes an earlier
            // setMuted(true).
            resetVolume();
            player.start();
        } else {
            setCurrentSource(url);
            reset();
            try {
                player.setDataSource(url);
                player.prepareAsync();
                resetVolume();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                playerListener.onStop();
            }
        }
    }

    /**
     * Passes currentSource back into playUrl, so a prepared player resumes and any other state
     * prepares the same source again.
     */
    public void replay() {
        playUrl(currentSource);
    }

    private void setCurrentSource(String url) {
        currentSource = url;
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 此方法会在缓冲以及播放的时候都会返回true,请注意
     * 
     * @see #isPlayingFor(String)
     * @see #isPaused()
     */
    public boolean isPlaying() {
        // Reads the two player flags and returns true only when isBuffering is set and isPrepared
        // is not.
        return (player.isBuffering() && !player.isPrepared());
    }

    /**
     * 此方法用户请注意区别于{@link #isPlaying()},等于说{@link #isPlaying()}这个方法无法确定是否是当前对象在播放
     * 返回真的时候只能说明某一个对象正在播放，
     * 而需要查看某一个具体的对象是否在播放时，请使用此方法。
     * 
     * @param source 查询x对象是否在播放
     * @return true|false
     * @see #isPaused()
     * @see #isPlaying()
     */
    public boolean isPlayingFor(String source) {
        // Returns false for a different or empty current source before querying the player.
        if (!isCurrentSource(source)) {
            return false;
        }
        // A prepared player returns false here, so the expression below only has to test
        // isBuffering.
        if (player.isPrepared()) {
            return false;
        }
        return (player.isBuffering() && !player.isPrepared());
    }

    /**
     * 查询当前对象是否已暂停
     * 
     * @see #isPlaying()
     * @see #isPlayingFor(String)
     */
    public boolean isPaused() {
        // True when both flags are set; it differs from isPlaying only on the prepared flag.
        return player.isPrepared() && player.isBuffering();
    }

    /**
     * An empty current source never matches, whatever src is.
     */
    public boolean isCurrentSource(String src) {
        return !TextUtils.isEmpty(currentSource) && currentSource.equals(src);
    }

    /**
     * If reset throws, the old player is released and createPlayer builds a replacement with all
     * the listeners registered again.
     */
    public void reset() {
        if (player != null) {
            try {
                player.reset();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                player.release();
                createPlayer();
            }
        }
    }

    /**
     * When no exception is thrown, the field keeps the released instance; a new player is created
     * only on the exception path.
     */
    public void release() {
        if (player != null) {
            try {
                player.reset();
                player.release();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                player.release();
                createPlayer();
            }
        }
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Creates a player with mode 0.
     */
    public MediaPlayerApi createPlayer() {
        return createMediaPlayer(0);
    }

    /**
     * Builds the player library's own MediaPlayerProxy class with the application context and
     * stores it in the field. The callbacks registered below read the field, so they always act on
     * the current player.
     */
    public MediaPlayerApi createMediaPlayer(int mode) {
        Logs.e("MediaPlayerProxy  video player createMediaPlayer");
        player = new com.media.player.MediaPlayerProxy(mode, AppConfig.getApplication());
        player.setStateListener(playerListener);
        player.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayerApi media, int progress) {

            }
        });
        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayerApi mp) {
                // Starting on prepare is what turns playUrl's prepareAsync into actual playback.
                player.start();
            }
        });
        player.setOnInfoListener(new OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayerApi media, int what, int extra) {
                // Forwards info events tagged with the current source; returning false reports the
                // event as unhandled.
                controller.onPlayerInfo(currentSource,what,extra);


                return false;
            }
        });
        player.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(MediaPlayerApi media,
                                           int width,int height) {
                controller.onVideoSizeChanged(currentSource,width,height);
            }
        });
        player.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayerApi media) {
                   Logs.e("setOnCompletionListener");
            }
        });
        player.setOnErrorListener(new OnErrorListener() {

            @Override
            public boolean onError(MediaPlayerApi media, int what, int extra) {
                // Returns false so the error is reported as not handled here.
                return false;
            }
        });
        return player;
    }

    /**
     * Goes through getInstance, which is this same object, so the stored volume pair is updated
     * too.
     */
    private void resetVolume() {
        getInstance().setVolume(1, 1);
    }

    /**
     * Stores the values only when a player exists, and an exception thrown by the player is
     * printed and swallowed.
     */
    public void setVolume(float left, float right) {
        try {
            if (player != null) {
                volumeLeft = left;
                volumeRight = right;
                player.setVolume(left, right);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }


    /**
     * Registers a PlayerView with the controller, which findPlayerBySource can later match against
     * the current source.
     */
    public void addCallback(PlayerView callback) {
        this.controller.addPlayer(callback);
    }

    public void removeCallback(PlayerView callback) {
        this.controller.removePlayer(callback);
    }

    /**
     * Counts as muted only when both stored channel values are exactly 0.
     */
    public boolean isMuted() {
        return volumeLeft == 0 && volumeRight == 0;
    }

    /**
     * Controller that moves the shared player's output to the PlayerView registered for the
     * current source.
     */
    class DefaultController extends PlayerDelegate {

        @Override
        public void onDisplayChange(PlayerView view) {
            // Acts on a null view or one with a non-empty source. It looks up the view for
            // currentSource and, if that differs from the current one, releases the old view and
            // clears the surface. It then attaches the player to the new view and calls hide on
            // it.
            if (view == null || !TextUtils.isEmpty(view.getSource())) {
                PlayerView newPlayer = findPlayerBySource(currentSource);
                if (currentPlayer != null && !currentPlayer.equals(newPlayer)) {
                    currentPlayer.release();
                    player.setSurface((Surface) null);
                }
                if (newPlayer != null) {
                    newPlayer.setMediaPlayer(player);
                    newPlayer.hide();
                }
                currentPlayer = newPlayer;
            }
        }
    }

    /**
     * The controller is assigned before createPlayer, so any player callback already finds it.
     */
    private MediaPlayerProxy() {
        controller = new DefaultController();
        createPlayer();
    }


    /**
     * The id becomes the bar's tag, which seekListener and updateViews compare with currentSource.
     */
    public void bindSeekBar(String id, SeekBar seekBar) {
        if (seekBar != null) {
            seekBar.setTag(id);
            seekBar.setOnSeekBarChangeListener(seekListener);
            bindView(seekBar);
        }
    }

    public void bindProgressBar(String id, CircleProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setTag(id);
            bindView(progressBar);
        }
    }

    public void bindTextView(String id, TextView textView) {
        if (textView != null) {
            textView.setTag(id);
            bindView(textView);
        }
    }

    /**
     * Removes the view from the refresh list so that later ticks and resets no longer touch it.
     */
    public void unbindView(View view) {
        progressViews.remove(view);
    }

    /**
     * Skips views that are already bound, so repeated bind calls do not add duplicates.
     */
    private void bindView(View v) {
        if (!progressViews.contains(v)) {
            progressViews.add(v);
        }
    }

    /**
     * Runs on the Handler's thread about every 300 ms. A view tagged with another source is
     * skipped, and a SeekBar of that kind is also set to 0. For each matching view, the proxy
     * posts itself on EventBus and fills a CircleProgressBar from the duration and position. While
     * the player reports buffering, it also updates a SeekBar (unless a drag is in progress) and a
     * TextView.
     */
    private void updateViews() {
        for (View v : progressViews) {
            if (!v.getTag().equals(currentSource)) {
                if (v instanceof SeekBar) {
                    SeekBar seekBar = (SeekBar) v;
                    seekBar.setProgress(0);
                }
                continue;
            }
            // Posted once for each matching view on every tick.
            EventBus.getDefault().post(this);
            if (v instanceof CircleProgressBar) {
                CircleProgressBar progressBar = (CircleProgressBar) v;
                if(v.getTag().equals(currentSource)) {
                    if (progressBar.getMax() != (int) getDuration()) {
                        progressBar.setMax((int) getDuration());
                    }
                    if (progressBar.getProgress() != getCurrentPosition()) {
                        progressBar.setProgress(getCurrentPosition());
                    }
                }else {
                    progressBar.setProgress(0);
                }
            }

            // The SeekBar and TextView updates below run only while the player reports buffering.
            if (!player.isBuffering()) {
                continue;
            }
            if (v instanceof SeekBar) {
                if (isTracking) {
                    continue;
                }
                SeekBar seekBar = (SeekBar) v;
                if (seekBar.getMax() != player.getDuration()) {
                    seekBar.setMax((int) player.getDuration());
                }
                if (seekBar.getProgress() != player.getCurrentPosition()) {
                    seekBar.setProgress((int) player.getCurrentPosition());
                }
            } else if (v instanceof ImageView) {
            }
            if (v instanceof TextView) {
                TextView textView = (TextView)v;
                // Shows whole seconds; for example, 125400 ms is passed to formatDuration as 125.
                textView.setText(EchoUtils.formatDuration((int) (player.getCurrentPosition() / 1000)));
            }
        }
    }

    /**
     * Zeroes SeekBars and CircleProgressBars for every source, while TextViews keep their last
     * text.
     */
    private void resetViews() {
        for (View v : progressViews) {
            if (v instanceof SeekBar) {
                SeekBar seekBar = (SeekBar) v;
                seekBar.setProgress(0);
            } else if (v instanceof CircleProgressBar) {
                CircleProgressBar progressBar = (CircleProgressBar) v;
                progressBar.setProgress(0);
            }
        }
    }

    /**
     * Sets the flag before submitting the task so that the loop's first check sees it.
     */
    private void startProgressUpdates() {
        isPolling = true;
        ThreadPoolManager.execute(progressTask);
    }

    /**
     * Only clears the flag. The loop exits after its current sleep, up to 300 ms later, and then
     * posts a reset.
     */
    private void stopProgressUpdates() {
        isPolling = false;
    }

}
