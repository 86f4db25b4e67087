package com.ixronix.echo.jobs.sound;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixronix.echo.music.MusicService;
import com.ixronix.echo.start.AppRunner;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Runs the music service the app started, as Android would, so it plays what the app asked for. */
final class Service {
    private Service() {
    }

    /**
     * The device's decoder for {@code source}: a 60 s piece that prepares at once. Then creates the
     * music service with the last start request the app made and hands it that request.
     */
    static ServiceController<MusicService> startMusic(AppRunner runner, String source) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent start = null;
        for (Intent i; (i = shadowOf(runner.app()).getNextStartedService()) != null; ) {
            if (MusicService.class.getName().equals(i.getComponent().getClassName())) {
                start = i;
            }
        }
        assertTrue("the music service was not started", start != null);
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);
        runner.follow(3);
        return service;
    }
}
