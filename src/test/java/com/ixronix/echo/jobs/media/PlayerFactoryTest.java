package com.ixronix.echo.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;

import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.MusicService;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.media.player.MediaPlayerApi;
import com.media.player.MediaPlayerProxy;
import com.media.player.SystemMediaPlayer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** The player factory, as the music player uses it for a sound the user opens. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFactoryTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * A plain sound (not a short video, not from the music SDK) is played by the system player
     * that the factory builds for type 1, behind the state-keeping proxy, on the served source.
     */
    @Test
    public void soundPlaysThroughTheFactorysSystemPlayer() throws Exception {
        standIns.answer("/sound/info", "sound/sound-info.json");
        standIns.api.put("/music-coin/config", "{\"status\":200,\"result\":{\"status\":-1}}");
        // the device's decoder: the served stream is a 60 s piece that prepares at once
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/media/1001.mp3"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        MVoiceDetails sound = new MVoiceDetails();
        sound.setId("1001");
        EchoMusicDetailsActivity.open(main, sound);
        runner.follow(10);
        // the play button's service start, delivered as the system does
        android.content.Intent start = null;
        for (android.content.Intent i; (i = shadowOf(runner.app()).getNextStartedService()) != null; ) {
            if (MusicService.class.getName().equals(i.getComponent().getClassName())) {
                start = i;
            }
        }
        assertTrue("the music service was not started", start != null);
        org.robolectric.Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);
        runner.follow(3);
        MediaPlayerApi player = MusicManager.getInstance().player.getMediaPlayer();
        assertTrue("player: " + player, player instanceof MediaPlayerProxy);
        assertEquals(1, player.getDecodeMode());
        MediaPlayerApi inner = ((MediaPlayerProxy) player).getPlayer();
        assertTrue("inner: " + inner, inner instanceof SystemMediaPlayer);
        Field f = SystemMediaPlayer.class.getDeclaredField("player");
        f.setAccessible(true);
        assertEquals(DataSource.toDataSource("http://127.0.0.1:1/media/1001.mp3"),
                shadowOf((MediaPlayer) f.get(inner)).getDataSource());
        assertEquals(60000, player.getDuration());
    }
}
