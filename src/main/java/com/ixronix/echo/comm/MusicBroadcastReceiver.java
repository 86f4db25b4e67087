/*
 * Registers itself when constructed, for custom music, alarm and live-stop actions and for wired
 * and Bluetooth headset changes. Each action is then routed to MusicManager, VoiceAlarmUtils or
 * the group live classes. The static headsetConnected flag is seeded from AudioManager and the
 * Bluetooth headset profile, and updated on plug and connection events. Each update posts a
 * HEADSET_STATE event, "1" for connected and "0" for disconnected. pausedByHeadset remembers a
 * pause caused by a disconnect, so that a later Bluetooth reconnect can reset the play state.
 */
package com.ixronix.echo.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.chat.im.ui.live.GroupLivePlayHolder;
import com.ixronix.chat.im.ui.live.GroupLiveManager;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.AudioFocusHelper;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.utils.VoiceAlarmUtils;

public class MusicBroadcastReceiver extends BroadcastReceiver {
    /**
     * Static, so every instance shares it and isHeadsetConnected reads it without holding a
     * receiver. It stays false until a constructor or a headset event sets it.
     */
    private static boolean headsetConnected; // 耳机线是否接上

    public static boolean isHeadsetConnected() {
        return headsetConnected;
    }

    public MusicBroadcastReceiver(Context context) {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MUSIC_STOP");
        intentFilter.addAction("ACTION_MUSIC_PRE_SERVICE");
        intentFilter.addAction("ACTION_MUSIC_PAUSE_SERVICE");
        intentFilter.addAction("ACTION_MUSIC_NEXT_SERVICE");
        intentFilter.addAction("ACTION_ALARM_STOP_SERVICE");
        intentFilter.addAction("ACTION_LIVE_STOP");
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // A high priority, so this receiver is offered ordered broadcasts before lower-priority
        // receivers.
        intentFilter.setPriority(999);
        AudioManager audioManager = (AudioManager) AppConfig.getApplication().getSystemService(Context.AUDIO_SERVICE);
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != audioManager) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (null != mBluetoothAdapter) {
                    // Counts as connected if either a wired headset is on or the Bluetooth HEADSET
                    // profile reports STATE_CONNECTED.
                    headsetConnected = audioManager.isWiredHeadsetOn() ||
                            BluetoothHeadset.STATE_CONNECTED == mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
                }
            } else {
                headsetConnected = audioManager.isWiredHeadsetOn();
            }
        }
        // Registration is tied to the given context, and no code in this class unregisters it.
        context.registerReceiver(this, intentFilter);
    }

    /**
     * The hooks below only log. The protected ones can be overridden by a subclass.
     */
    protected void playPrevious() {
        Logs.i(this.getClass().getSimpleName() + "playPrevious");
    }

    protected void playNext() {
        Logs.i(this.getClass().getSimpleName() + "playPrevious");
    }

    protected void adjustVolume(boolean up) {
        Logs.i(this.getClass().getSimpleName() + "adjustVolume__" + up);
    }

    private void playOrPause() {
        Logs.i(this.getClass().getSimpleName() + "playOrPause" + MusicManager.isPlaying());
    }

    /**
     * Set only to true in this class, by either disconnect path. It is read when a Bluetooth
     * headset reconnects.
     */
    private boolean pausedByHeadset;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logs.i("zzz", action);
        // Ignores the intent's extras and asks the adapter for the current profile state.
        // Intermediate states such as connecting or disconnecting match neither branch and change
        // nothing.
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && (null != mBluetoothAdapter)) {
                if (mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED) {
                    /**暂停播放音乐*/
                    MusicManager.pauseService();
                    /**标记耳机拔出状态*/
                    pausedByHeadset = true;
                    headsetConnected = false;
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.HEADSET_STATE, "0");
                } else if (BluetoothHeadset.STATE_CONNECTED == mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
                    /**判断耳机处于拔出状态,且暂停中*/
                    if (pausedByHeadset && MusicManager.getInstance().isStarted()) {
                        // Resets only when an earlier disconnect paused playback and the manager
                        // reports it was started.
                        MusicManager.resetPlayState();
                    }
                    headsetConnected = true;
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.HEADSET_STATE, "1");
                }
            }
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // The documented "state" extra is 0 for unplugged and 1 for plugged. An intent without
            // the extra is ignored.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    // The flag and the event change on unplug only while music is playing.
                    // Otherwise headsetConnected keeps its previous value.
                    if (MusicManager.isPlaying()) {
                        /**暂停播放音乐*/
                        MusicManager.pauseService();
                        /**标记耳机拔出状态*/
                        pausedByHeadset = true;
                        headsetConnected = false;
                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.HEADSET_STATE, "0");
                    }
                    // Runs on every unplug, playing or not. It unregisters the media-button
                    // component in package "com.ixronix.echo", then tears down the wired-control
                    // singleton and the audio focus session.
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioManager.unregisterMediaButtonEventReceiver(new ComponentName("com.ixronix.echo",
                                WiredControlBroadCastReceiver.class.getName()));
                        final String tag = this.getClass().getSimpleName();
                        Logs.i(tag, "解除注册WiredControlBroadCastReceiver");
                    }
                    // getInstance builds a new instance if none exists, so this may construct one
                    // only to release it at once.
                    WiredControlBroadCastReceiver.getInstance().release();
                    AudioFocusHelper.releaseSession();

                } else if (intent.getIntExtra("state", 0) == 1) {
                    headsetConnected = true;
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.HEADSET_STATE, "1");
                }
            }
        } else if ("ACTION_MUSIC_STOP".equals(action)) {
            MusicManager.stopService();
        } else if ("ACTION_MUSIC_PAUSE_SERVICE".equals(action)) {
            // Toggles playback: pause if playing, otherwise replay the current details with
            // EchoUtils.musicPlayStatus, or reset if there are none. It is the same logic as the
            // wired single click.
            if (MusicManager.isPlaying()) {
                MusicManager.pauseService();
            } else {
                MusicManager.getInstance();
                MVoiceDetails voiceDetails = MusicManager.getCurrentDetails();
                if (voiceDetails != null)
                    MusicManager.playWithType(voiceDetails, EchoUtils.musicPlayStatus);
                else {
                    MusicManager.resetPlayState();
                }
            }
        } else if ("ACTION_MUSIC_NEXT_SERVICE".equals(action)) {
            // The next and previous actions map to clearPlayList and removeCurrentVoice.
            MusicManager.getInstance().clearPlayList();
        } else if ("ACTION_MUSIC_PRE_SERVICE".equals(action)) {
            MusicManager.getInstance().removeCurrentVoice();
        } else if ("ACTION_ALARM_STOP_SERVICE".equals(action)) {
            VoiceAlarmUtils.cancelAlarm();
        } else if ("ACTION_LIVE_STOP".equals(action)) {
            // Stops the live session first, then the player's playback.
            GroupLiveManager.getInstance().stopLive();
            GroupLivePlayHolder.LivePlayManager.stopPlayback();
        }
    }
}
