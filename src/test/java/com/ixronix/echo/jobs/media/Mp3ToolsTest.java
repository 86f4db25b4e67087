/*
 * Writes one second of 16-bit mono PCM tone to a temp directory and encodes it with
 * RecordingThread.encodeMp3. It checks that the output starts like an MP3, then decodes it back to
 * WAV with Mp3ConvertTask and reads the result with WavReader. The length, format and peak
 * amplitude must match the source. A second test gives the task a path with no file and expects
 * the completion listener never to fire.
 */
package com.ixronix.echo.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalravik.mp3.Mp3ConvertTask;
import com.dalravik.wav.WavReader;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.ugc.record.RecordingThread;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * A recording's PCM is encoded to MP3 the way a chat voice message is (the recorder's
 * encodeMp3: WAV header, then WavToMp3Task through the LAME binding), and an MP3 is decoded back
 * to WAV by Mp3ConvertTask.
 */
@RunWith(RobolectricTestRunner.class)
public class Mp3ToolsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    @Test
    public void recordedPcmBecomesMp3AndDecodesBack() throws Exception {
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        File dir = Files.createTempDirectory("mp3tools").toFile();
        // one second of a 440 Hz tone, 16-bit mono at 44100 Hz, as the recorder writes it
        File pcm = new File(dir, "voice.pcm");
        // 44100 samples at 2 bytes each makes 88200 bytes.
        byte[] samples = new byte[44100 * 2];
        for (int i = 0; i < 44100; i++) {
            // Amplitude 8000 sets the source peak, which the decoded check below brackets.
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100.0));
            // Each sample is stored little-endian, low byte first.
            samples[2 * i] = (byte) s;
            samples[2 * i + 1] = (byte) (s >> 8);
        }
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            out.write(samples);
        }
        File mp3 = new File(dir, "voice.mp3");

        RecordingThread.encodeMp3(pcm.getPath(), mp3.getPath());

        byte[] bytes = Files.readAllBytes(mp3.toPath());
        assertTrue("mp3 of " + bytes.length + " bytes", bytes.length > 1000);
        // An MPEG frame starts with 11 set sync bits: all of byte 0 plus the top three bits of
        // byte 1. A leading ID3 tag is accepted as well.
        assertTrue("no MPEG frame sync or ID3 tag at the start",
                (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xE0) == 0xE0
                        || bytes[0] == 'I' && bytes[1] == 'D' && bytes[2] == '3');

        File wav = new File(dir, "back.wav");
        // A one-element array lets the lambda set a flag that the test reads afterwards.
        final boolean[] done = new boolean[1];
        Mp3ConvertTask task = new Mp3ConvertTask(main);
        task.setListener(() -> done[0] = true);
        // Passing Runnable::run as the executor runs the task's background work synchronously
        // inside this call. Completion is checked only after runner.follow(1).
        task.executeOnExecutor(Runnable::run, mp3.getPath(), wav.getPath());
        runner.follow(1);
        assertTrue("the decode task did not finish", done[0]);

        WavReader reader = new WavReader(wav);
        reader.open();
        assertEquals(44100, reader.getSampleRate());
        assertEquals(1, reader.getChannels());
        // The buffer holds twice the expected samples so that decoder padding past 44100 can be
        // counted.
        short[] back = new short[44100 * 2];
        int n = reader.readMono(back, back.length);
        reader.close();
        // An MP3 frame carries 1152 samples, so up to four frames of padding (4608 samples) beyond
        // the 44100 source samples is tolerated.
        assertTrue("decoded " + n + " samples", n >= 44100 && n < 44100 + 4 * 1152);
        int peak = 0;
        for (int i = 0; i < n; i++) {
            peak = Math.max(peak, Math.abs(back[i]));
        }
        // The source peak of 8000 must come back within 6000 to 10000, which allows for lossy
        // encoding.
        assertTrue("peak " + peak, peak > 6000 && peak < 10000);
    }

    @Test
    public void missingMp3IsNotReportedAsDecoded() throws Exception {
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        File dir = Files.createTempDirectory("mp3tools").toFile();
        File mp3 = new File(dir, "gone.mp3");
        File wav = new File(dir, "back.wav");
        final boolean[] done = new boolean[1];
        Mp3ConvertTask task = new Mp3ConvertTask(main);
        task.setListener(() -> done[0] = true);
        task.executeOnExecutor(Runnable::run, mp3.getPath(), wav.getPath());
        runner.follow(1);
        assertTrue("a missing mp3 was reported as decoded", !done[0]);
    }
}
