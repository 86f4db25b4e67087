/*
 * Drives the recording pages with a fake microphone that delivers a 440 Hz tone, amplitude 8000,
 * at real-time pace through ShadowAudioRecord. One test records on the sound record page and
 * checks the MP3 it writes. It also checks that "next" shows a too-short tip for a take of a
 * second or less, and that a longer take reaches the record-and-play page. Another test records on
 * the UGC page and reads its PCM take file through reflection. Each recording test sets the fake
 * source first and clears it, with sign-out, in a finally block.
 */
package com.ixronix.echo.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.record.AddEchoFragmentBase;
import com.ixronix.echo.ui2.record.EchoRecordActivity;
import com.ixronix.echo.ui2.record.EchoRecordAndPlayActivity;
import com.ixronix.echo.ui2.record.EchoRecordAndPlayFragment;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.ui2.ugc.audio.EchoUgcRecordActivity;
import com.ixronix.echo.utils.EchoFileCacheUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * The UGC recorder records the microphone (here a 440 Hz tone, delivered at the rate a
 * device gives it) as 16-bit mono PCM into its take file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class UgcRecordingTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * Walks the view tree depth-first and collects the text of every TextView, including nested
     * ones.
     */
    private static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** A 440 Hz tone delivered at the rate a device's microphone gives samples. */
    private static void toneMicrophone() {
        // The sample counter outlives each read, so the sine wave continues smoothly from one
        // buffer to the next.
        final int[] at = new int[1];
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int off, int len, boolean blocking) {
                for (int i = 0; i < len; i++, at[0]++) {
                    buf[off + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * at[0] / 44100.0));
                }
                try {
                    // Sleeping len/44100 seconds paces delivery like a real device: 4410 samples
                    // take 100 ms. The sleep lasts at least 1 ms.
                    Thread.sleep(Math.max(1, len * 1000L / 44100));
                } catch (InterruptedException e) {
                    // An interrupted read reports zero samples.
                    return 0;
                }
                return len;
            }
        });
    }

    /**
     * Voice recorder: the sound record page records while its button is on and, when it is
     * pressed again, turns the take into its MP3. "next" refuses a take of a second or less and
     * takes a longer one to the record-and-play page, which shows its length.
     */
    @Test
    public void soundRecordPageSavesTakeAsMp3() throws Exception {
        toneMicrophone();
        try {
            AppRunner runner = new AppRunner();
            runner.startApp();
            Activity main = SignIn.signIn(runner, standIns);
            // opened as the event pages' record buttons open it
            EchoRecordActivity.open(main, 1);
            Activity a = runner.follow(5);
            assertTrue("front: " + a, a instanceof EchoRecordActivity);
            // The output is deleted first, so a zero length in the poll below means nothing has
            // been written yet; a missing file reports length 0.
            File mp3 = new File(EchoFileCacheUtils.recordHecheng());
            mp3.delete();

            // The first click starts recording and the second stops it. About 300 ms of real time
            // plus a 400 ms settle keeps this take under one second.
            a.findViewById(R.id.play_iv).performClick();
            Thread.sleep(300);
            runner.settle(400);
            a.findViewById(R.id.play_iv).performClick();
            // Polls at most 30 times, at 100 ms of sleep plus 100 ms of settle each, until the MP3
            // has bytes.
            for (int i = 0; i < 30 && mp3.length() == 0; i++) {
                Thread.sleep(100);
                runner.settle(100);
            }
            byte[] bytes = Files.readAllBytes(mp3.toPath());
            assertTrue("mp3 of " + bytes.length + " bytes", bytes.length > 1000);
            // Unlike the MP3 tool test, this check accepts no ID3 tag: the file must open on a
            // frame sync.
            assertTrue("no MPEG frame sync at the start", (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xE0) == 0xE0);

            // A take of a second or less is too short to go on with
            a.findViewById(R.id.tv_right).performClick();
            // Tapping "next" on the short take should raise a dialog instead of leaving the page.
            runner.settle(100);
            android.app.Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue("no tip shown", tip != null && tip.isShowing());
            // The dialog's whole view tree is searched for the too-short string.
            assertTrue(texts(tip.getWindow().getDecorView()).toString(),
                    texts(tip.getWindow().getDecorView()).contains(a.getString(R.string.time_too_short_need_more)));
            // The record page must still be in front after the refused tap.
            assertTrue("front: " + runner.front(), runner.front() == a);
            // recording on past a second, the event page's take goes on to record-and-play
            a.findViewById(R.id.play_iv).performClick();
            // The second take records for 800 ms of real time plus a 1000 ms settle, so it runs
            // past one second.
            Thread.sleep(800);
            runner.settle(1000);
            a.findViewById(R.id.play_iv).performClick();
            runner.settle(400);
            a.findViewById(R.id.tv_right).performClick();
            Activity play = runner.follow(5);
            assertTrue("front: " + play, play instanceof EchoRecordAndPlayActivity);
            String total = ((TextView) play.findViewById(R.id.total_time_tv)).getText().toString();
            // The draft must be flagged as a recording before the page's length is checked.
            assertTrue(AddEchoFragmentBase.isRecord());
            // Timing varies, so any shown length of 1, 2 or 3 seconds passes.
            assertTrue(total, total.equals(EchoUtils.formatDuration(1)) || total.equals(EchoUtils.formatDuration(2))
                    || total.equals(EchoUtils.formatDuration(3)));
        } finally {
            // The fake source is removed even after a failure, so later tests do not read the
            // tone.
            ShadowAudioRecord.clearSource();
            SignIn.signOut();
        }
    }

    /** A draft cleared as the event pages clear it on opening has no local music, so play takes the recording. */
    @Test
    public void clearedDraftHasNoLocalMusic() {
        // The shared draft is reset first, so a freshly built fragment sees no music selected.
        AddEchoFragmentBase.clear();
        assertFalse(new EchoRecordAndPlayFragment().isLocalMusicSelect());
    }

    @Test
    public void recorderWritesMicrophoneSamplesToItsTake() throws Exception {
        toneMicrophone();
        try {
            AppRunner runner = new AppRunner();
            runner.startApp();
            Activity main = SignIn.signIn(runner, standIns);
            // Reaching the UGC recorder takes three steps: the tab, the voice record entry, then
            // the record button on the page that opens.
            main.findViewById(R.id.main_tab_feed_l).performClick();
            runner.follow(3);
            main.findViewById(R.id.tv_voice_record).performClick();
            Activity a = runner.follow(5);
            a.findViewById(R.id.btn_record).performClick();
            a = runner.follow(5);
            assertTrue("front: " + a, a instanceof EchoUgcRecordActivity);

            a.findViewById(R.id.btn_record).performClick();
            Thread.sleep(600);
            runner.settle(400);
            a.findViewById(R.id.btn_record).performClick();
            // The extra sleep and follow give the recorder time to finish its file after stopping.
            Thread.sleep(200);
            runner.follow(1);

            android.support.v4.app.Fragment f = ((EchoUgcRecordActivity) a).getSupportFragmentManager()
                    .getFragments().get(0);
            // The take's path is read from the fragment's private mFilePath field by reflection.
            Field path = f.getClass().getDeclaredField("mFilePath");
            path.setAccessible(true);
            byte[] pcm = Files.readAllBytes(new File((String) path.get(f)).toPath());
            // The take must exceed 44100/4*2 = 22050 bytes, a quarter second of 16-bit mono.
            assertTrue("take of " + pcm.length + " bytes", pcm.length > 44100 / 4 * 2);
            ByteBuffer b = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
            int peak = 0;
            for (int i = 0; i < pcm.length / 2; i++) {
                peak = Math.max(peak, Math.abs(b.getShort()));
            }
            // The peak can never exceed the source's 8000. At 440 Hz sampled at 44100 Hz, samples
            // fall close to the crest, so a faithful take has some sample above 7000.
            assertTrue("peak " + peak, peak > 7000 && peak <= 8000);
        } finally {
            ShadowAudioRecord.clearSource();
            SignIn.signOut();
        }
    }
}
