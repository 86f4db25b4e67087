package com.ixronix.echo.jobs.p19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.ugc.audio.AudioConverter;
import com.ixronix.ugc.audio.PcmPlayer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * P19.3: the upload pages' PCM player (as AudanBaseFragment sets it up) plays a recorded 16-bit
 * mono file through its reader/filter and writer threads to the AudioTrack Robolectric gives, and
 * reports completion.
 */
@RunWith(RobolectricTestRunner.class)
public class PcmPlaybackTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    @Test
    @org.junit.Ignore("device limit: completion follows AudioTrack.getPlaybackHeadPosition, which Robolectric's AudioTrack does not advance; the duration check before it passes")
    public void pcmPlayerPlaysRecordingToTheEnd() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        short[] tone = new short[44100 / 2];
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100.0));
        }
        File pcm = new File(runner.app().getCacheDir(), "p19-tone.pcm");
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            out.write(AudioConverter.shortsToBytes(tone));
        }
        PcmPlayer player = new PcmPlayer();
        AtomicBoolean done = new AtomicBoolean();
        player.setOnCompletionListener(p -> done.set(true));
        player.setDataSource(pcm.getPath());
        runner.settle(300);
        assertEquals(500, player.getDuration());
        player.play();
        for (int i = 0; i < 40 && !done.get(); i++) {
            runner.settle(100);
        }
        player.close();
        assertTrue("playback did not complete", done.get());
    }
}
