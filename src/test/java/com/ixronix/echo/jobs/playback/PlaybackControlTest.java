package com.ixronix.echo.jobs.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.WiredControlBroadCastReceiver;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.MusicService;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Playback in the music service, its notification controls and the headset's media keys. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackControlTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private static final String SOURCE = "http://127.0.0.1:1/media/1001.mp3";

    private final AppRunner runner = new AppRunner();
    private ServiceController<MusicService> service;

    /** Opens the sound "Harbour Lights" and lets the music service play it, as the play button does. */
    private Activity playSound() throws Exception {
        standIns.answer("/sound/info", "sound/sound-info.json");
        standIns.api.put("/music-coin/config", "{\"status\":200,\"result\":{\"status\":-1}}");
        // the device's decoder: the served stream is a 60 s piece that prepares at once
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOURCE), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = runner.startApp();
        // a new start of the app plays nothing; a sound an earlier test in this JVM left current and
        // paused in the shared player would make opening it again skip the start of the service
        MusicManager.getInstance().stopPlay();
        MVoiceDetails sound = new MVoiceDetails();
        sound.setId("1001");
        EchoMusicDetailsActivity.open(main, sound);
        runner.follow(10);
        Intent start = nextServiceStart();
        assertTrue("the music service was not started", start != null);
        service = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);
        return runner.follow(3);
    }

    private Intent nextServiceStart() {
        return nextServiceStart(runner);
    }

    /** The last start of the music service the app asked for since the previous call (null if none). */
    static Intent nextServiceStart(AppRunner runner) {
        Intent found = null;
        for (Intent i; (i = shadowOf(runner.app()).getNextStartedService()) != null; ) {
            if (MusicService.class.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    /** The notification's small view as the status bar would show it. */
    private View shown(Notification n, Activity a) {
        return n.contentView.apply(a, new FrameLayout(a));
    }

    /**
     * The playing sound puts the service in the foreground with a notification naming the
     * sound; its play/pause button pauses playback and the notification turns to "play".
     */
    @Test
    public void notificationShowsSoundAndPausesIt() throws Exception {
        Activity a = playSound();
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertTrue("no foreground notification", n != null);
        View v = shown(n, a);
        assertEquals("Harbour Lights", ((TextView) v.findViewById(R.id.music_notification_title)).getText().toString());
        assertEquals(R.drawable.ic_music_notification_pause,
                shadowOf(((android.widget.ImageView) v.findViewById(R.id.music_notification_play_toggle)).getDrawable())
                        .getCreatedFromResId());
        assertTrue("not playing", MusicManager.isPlaying());
        // the notification's play/pause button
        v.findViewById(R.id.music_notification_play_toggle).performClick();
        runner.settle(500);
        Intent pause = nextServiceStart();
        assertTrue("no pause asked of the service", pause != null);
        assertEquals(MusicManager.PlayState.STATE_PAUSE, pause.getSerializableExtra("MUSIC_OPERRITE"));
        service.withIntent(pause).startCommand(0, 2);
        runner.settle(500);
        assertTrue("still playing", !MusicManager.isPlaying());
        n = shadowOf(runner.app().getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0);
        v = shown(n, a);
        assertEquals(R.drawable.ic_music_notification_play,
                shadowOf(((android.widget.ImageView) v.findViewById(R.id.music_notification_play_toggle)).getDrawable())
                        .getCreatedFromResId());
        // the notification's close button stops the sound and takes the notification away
        v.findViewById(R.id.music_notification_play_stop).performClick();
        stopDelivered();
        assertTrue(shadowOf(runner.app().getSystemService(android.app.NotificationManager.class)).getAllNotifications().isEmpty());
        service.destroy();
    }

    /** Delivers the stop the app asked of the music service, so the player ends stopped. */
    private void stopDelivered() {
        runner.settle(500);
        Intent stop = nextServiceStart();
        assertTrue("no stop asked of the service", stop != null);
        assertEquals(MusicManager.PlayState.STATE_STOP, stop.getSerializableExtra("MUSIC_OPERRITE"));
        service.withIntent(stop).startCommand(0, 3);
        runner.settle(300);
    }

    /** The headset's pause key (a MEDIA_BUTTON broadcast to the wired-control receiver) pauses the sound. */
    @Test
    public void headsetPauseKeyPausesPlayback() throws Exception {
        playSound();
        assertTrue("not playing", MusicManager.isPlaying());
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(runner.app(), WiredControlBroadCastReceiver.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));
        runner.app().sendBroadcast(key);
        runner.settle(500);
        Intent pause = nextServiceStart();
        assertTrue("no pause asked of the service", pause != null);
        assertEquals(MusicManager.PlayState.STATE_PAUSE, pause.getSerializableExtra("MUSIC_OPERRITE"));
        service.withIntent(pause).startCommand(0, 2);
        runner.settle(500);
        assertTrue("still playing", !MusicManager.isPlaying());
        MusicManager.stopService();
        stopDelivered();
        service.destroy();
    }

    /**
     * The headset's previous key does what the notification's previous does: with one other
     * sound queued, the playing one leaves the list and the app says only one sound is left.
     */
    @Test
    public void headsetPreviousKeyActsAsPrevious() throws Exception {
        Activity a = playSound();
        // the queue holds just the playing sound and one other, whatever an earlier test in this JVM left
        for (MVoiceDetails v : MusicManager.getInstance().getVoiceList()) {
            if (!"1001".equals(v.getId())) MusicManager.getInstance().removeVoice(v);
        }
        MVoiceDetails other = new MVoiceDetails();
        other.setId("1002");
        MusicManager.getInstance().addVoice(other);
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(runner.app(), WiredControlBroadCastReceiver.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        runner.app().sendBroadcast(key);
        runner.settle(500);
        assertEquals(a.getString(R.string.only_one_music_in_playlist), ShadowToast.getTextOfLatestToast());
        MusicManager.stopService();
        stopDelivered();
        service.destroy();
    }

    /**
     * A call takes the audio focus for a while: the sound pauses; when the focus comes back
     * the sound plays on.
     */
    @Test
    public void callTakingAudioFocusPausesAndFocusBackResumes() throws Exception {
        playSound();
        assertTrue("not playing", MusicManager.isPlaying());
        // the focus helper is a process-wide singleton: it holds the audio manager of the first
        // Application of this JVM, as on a device it holds the one Application's
        java.lang.reflect.Field amf = com.ixronix.echo.music.AudioFocusHelper.class.getDeclaredField("audioManager");
        amf.setAccessible(true);
        android.media.AudioManager am = (android.media.AudioManager) amf.get(com.ixronix.echo.music.AudioFocusHelper.getInstance());
        org.robolectric.shadows.ShadowAudioManager.AudioFocusRequest focus = shadowOf(am).getLastAudioFocusRequest();
        assertTrue("the player asked for no audio focus", focus != null && focus.listener != null);
        focus.listener.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        runner.settle(300);
        Intent pause = nextServiceStart();
        assertTrue("no pause asked of the service", pause != null);
        assertEquals(MusicManager.PlayState.STATE_PAUSE, pause.getSerializableExtra("MUSIC_OPERRITE"));
        service.withIntent(pause).startCommand(0, 2);
        runner.settle(300);
        assertTrue("still playing", !MusicManager.isPlaying());
        focus.listener.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        runner.settle(500);
        Intent resume = nextServiceStart();
        assertTrue("no resume asked of the service", resume != null);
        assertEquals(MusicManager.PlayState.STATE_START, resume.getSerializableExtra("MUSIC_OPERRITE"));
        service.withIntent(resume).startCommand(0, 3);
        runner.follow(3);
        assertTrue("not playing again", MusicManager.isPlaying());
        MusicManager.stopService();
        stopDelivered();
        service.destroy();
    }
}
