/*
 * Manages audio focus and media-button routing for the music player through a lazily created
 * singleton. requestAudioFocus first registers media buttons and then asks for STREAM_MUSIC focus
 * with this object as the listener. On Lollipop and later it registers a MediaSession whose
 * callback forwards to WiredControlBroadCastReceiver; before Lollipop it registers the receiver
 * component on AudioManager. Focus callbacks pause playback on a transient loss and remember that
 * they did, resume about 100 ms after focus returns, and release the session and focus on a
 * permanent loss unless ignoreFocusLoss is set. onPlay, onPause and onStop publish the matching
 * PlaybackState to the shared static session.
 */
package com.ixronix.echo.music;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.comm.WiredControlBroadCastReceiver;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import rx.Subscription;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private static AudioFocusHelper instance;

    private final AudioManager      audioManager;

    // true if lose focus doesn't need to pause player
    private boolean                 ignoreFocusLoss;

    public boolean getIgnoreFocusLoss() {
        return ignoreFocusLoss;
    }

    /**
     * While true, onAudioFocusChange neither pauses on a transient loss nor abandons focus on a
     * permanent one, but a regained focus still schedules the resume check.
     */
    public void setIgnoreFocusLoss(boolean isEnable) {
        ignoreFocusLoss = isEnable;

    }

    private AudioFocusHelper() {
        // Looks up AudioManager through the application context; getSystemService may return null,
        // which requestAudioFocus checks before requesting focus.
        audioManager = (AudioManager) AppConfig.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    public static AudioFocusHelper getInstance() {
        // The inner null check under the class lock keeps two threads that both saw null from each
        // building an instance.
        if (instance == null) {
            synchronized (AudioFocusHelper.class) {
                if (instance == null) {
                    instance = new AudioFocusHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the system grants focus, and false when AudioManager is unavailable.
     * onPlay and onPause call it on every play and pause, so the session, pending intent and
     * callback are built once and reused, while the receiver, callback and flags are reapplied on
     * each call.
     */
    public boolean requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mediaSession == null) mediaSession = new MediaSession(AppConfig.getApplication(), "musicplayer");
            if (null == mediaButtonIntent) {
                // The intent names WiredControlBroadCastReceiver explicitly by component in the
                // app package, so media-button broadcasts go to that receiver.
                mediaButtonIntent = PendingIntent.getBroadcast(AppConfig.getApplication(), 0, new Intent(
                        Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName("com.ixronix.echo",
                        WiredControlBroadCastReceiver.class.getName())), 0);
            }
            mediaSession.setMediaButtonReceiver(mediaButtonIntent);
            if (mediaCallback == null) {
                mediaCallback = new MediaSession.Callback() {
                    @Override
                    public boolean onMediaButtonEvent(@NonNull Intent mediaButtonIntent) {
                        // Hands the button intent to the receiver's shared instance, then still
                        // runs the default handling, whose result is returned.
                        WiredControlBroadCastReceiver.getInstance().onReceive(AppConfig.getApplication(),
                                mediaButtonIntent);
                        return super.onMediaButtonEvent(mediaButtonIntent);
                    }
                };
            }
            mediaSession.setCallback(mediaCallback);
            mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        } else {
            // Without MediaSession the receiver component is registered on AudioManager directly;
            // abandonFocus and abandonFocusStatic unregister the same component.
            audioManager.registerMediaButtonEventReceiver(new ComponentName("com.ixronix.echo",
                    WiredControlBroadCastReceiver.class.getName()));
        }

        if (audioManager != null) {
            // Requests long-term focus (AUDIOFOCUS_GAIN) on the music stream with this helper as
            // listener, so later changes arrive in onAudioFocusChange.
            return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            return false;
        }
    }

    /**
     * android 5.0 支持
     * 
     */
    private static MediaSession mediaSession;
    /**
     * Static, so they outlive any one call; releaseSession nulls only mediaSession, so the next
     * requestAudioFocus builds a new session but reuses the intent and callback.
     */
    private static PendingIntent mediaButtonIntent;
    private static PlaybackState playbackState;
    private static MediaSession.Callback mediaCallback = null;

    @Override
    public void onAudioFocusChange(int focusChange) {
        Logs.i(getClass().getSimpleName(), "焦点获取的状态-->" + focusChange);
        // Focus codes not listed, such as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, match no case and
        // change nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Logs.i(getClass().getSimpleName(), "重新获取焦点了");
                // The resume is deferred 100 ms and its subscription kept, so a transient loss
                // arriving in that window can cancel it in pauseOnTransientLoss.
                resumeSubscription = RxUtils.runDelayed(o -> {
                    resumeAfterFocusGain();
                }, 100L);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (!ignoreFocusLoss) abandonFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Logs.i(getClass().getSimpleName(), "暂时失去焦点了");
                if (!ignoreFocusLoss) pauseOnTransientLoss();
                break;
        }
    }

    /**
     * 永久丢失焦点
     */
    private void abandonFocus() {
        Logs.i(getClass().getSimpleName(), "永久失去焦点了");
        // Releases the session before dropping the button registration and focus; the next
        // requestAudioFocus call re-creates both.
        releaseSession();
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName("com.ixronix.echo",
                WiredControlBroadCastReceiver.class.getName()));
        audioManager.abandonAudioFocus(this);
    }

    private void pauseOnTransientLoss() {
        // Cancels a resume still pending from an earlier focus gain, so this pause is not undone
        // 100 ms later.
        if (resumeSubscription != null) resumeSubscription.unsubscribe();
        if (MusicManager.isPlaying()) {
            // Pausing goes through MusicService with the STATE_PAUSE extra; resumeOnFocus is set
            // only when something was playing, so regaining focus does not start audio that was
            // already stopped.
            Intent intent = new Intent(AppConfig.getApplication(), MusicService.class);
            intent.putExtra("MUSIC_OPERRITE", MusicManager.PlayState.STATE_PAUSE);
            AppConfig.getApplication().startService(intent);
            resumeOnFocus = true;
        }
    }

    /**
     * Set by pauseOnTransientLoss and consumed by resumeAfterFocusGain.
     */
    public boolean resumeOnFocus;
    public Subscription resumeSubscription;

    private void resumeAfterFocusGain() {
        // Resumes only when nothing is playing and the last pause came from a transient loss; the
        // flag is cleared first so a second gain does nothing. With no current details the play
        // state is reset instead.
        if (!MusicManager.isPlaying() && resumeOnFocus) {
            resumeOnFocus = false;
            resumeSubscription = null;
            MVoiceDetails voiceDetails = MusicManager.getInstance().getCurrentDetails();
            if (voiceDetails != null) {
                // Restarts the current details using EchoUtils.musicPlayStatus as the play type.
                MusicManager.playWithType(voiceDetails, EchoUtils.musicPlayStatus);
            } else {
                MusicManager.resetPlayState();
            }
        }

    }

    /**
     * MediaSession：针对播放控制的相应参数设置
     */
    public void onPlay() {
        // Re-requests focus on every play, then activates the session and reports STATE_PLAYING at
        // position 0, speed 1.0, with the transport actions; below Lollipop only focus is
        // requested.
        requestAudioFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mediaSession != null) {
                mediaSession.setActive(true);
                playbackState = new PlaybackState.Builder()
                        .setActions(getPlaybackActions())
                        .setState(PlaybackState.STATE_PLAYING, 0, 1.0f, SystemClock.elapsedRealtime())
                        .build();
                mediaSession.setPlaybackState(playbackState);
            }
        }
    }

    public void onPause() {
        // The paused state is built without actions, so the session advertises none until the next
        // onPlay.
        requestAudioFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mediaSession != null) {
                playbackState = new PlaybackState.Builder()
                        .setState(PlaybackState.STATE_PAUSED, 0, 1.0f)
                        .build();
                mediaSession.setPlaybackState(playbackState);
            }
        }
    }

    public void onStop() {
        // Unlike onPlay and onPause, requests no focus and leaves the session active; it only
        // reports STATE_STOPPED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mediaSession != null) {
                playbackState = new PlaybackState.Builder()
                        .setState(PlaybackState.STATE_STOPPED, 0, 1.0f)
                        .build();
                mediaSession.setPlaybackState(playbackState);
            }
        }
    }

    public static void releaseSession() {
        // Deactivates before releasing and nulls the field so the next requestAudioFocus builds a
        // fresh session; does nothing below Lollipop or when no session exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null != mediaSession) {
                mediaSession.setActive(false);
                mediaSession.release();
                mediaSession = null;
            }
        }
    }

    /**
     * Abandons focus for MusicManager.musicPlayer, the shared helper instance. It needs no
     * instance.
     */
    public static void abandonFocusStatic() {
        // Fetches its own AudioManager rather than the singleton's and skips everything if none is
        // returned; any MediaSession is left untouched.
        AudioManager audioManager = (AudioManager) AppConfig.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.unregisterMediaButtonEventReceiver(new ComponentName("com.ixronix.echo",
                    WiredControlBroadCastReceiver.class.getName()));
            audioManager.abandonAudioFocus(MusicManager.musicPlayer);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private long getPlaybackActions() {
        // Bitwise OR of the transport actions advertised while playing; onPlay is the only caller.
        long sActions = PlaybackState.ACTION_PLAY |
                PlaybackState.ACTION_PAUSE |
                PlaybackState.ACTION_SKIP_TO_NEXT |
                PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                PlaybackState.ACTION_STOP |
                PlaybackState.ACTION_PLAY_FROM_MEDIA_ID |
                PlaybackState.ACTION_PLAY_PAUSE;
        return sActions;
    }
}
