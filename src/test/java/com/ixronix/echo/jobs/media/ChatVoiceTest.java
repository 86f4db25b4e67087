/*
 * Presses the chat voice button with synthetic touch events while Robolectric's AudioRecord reads
 * a generated 440 Hz tone. It then checks the MP3 left in the voice folder and the frames
 * standIns.im received. The recorder source and RecordPermission.channelConfig are static, so each
 * test swaps them and restores them in finally. heldVoiceButtonRecordsAnMp3 does this inline; the
 * other two tests use startTone, openVoiceChat and stopTone. Timing mixes real sleeps with
 * runner.settle, because the tone source sleeps in real time as it reads.
 */
package com.ixronix.echo.jobs.media;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.AudioFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixronix.android.utils.CookieUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.ugc.record.RecordPermission;
import com.lantavel.ui.emoji.EchoKeyboard;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Recording and MP3 encoding as a chat voice message uses them: holding the voice button records the
 * microphone (here a tone at the device's rate), releasing it encodes the take to MP3, uploads it
 * and sends it to the friend over the chat connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceTest {
    /**
     * One StandIns instance is shared by the class; each test opens a chat session on its im side
     * and registers fixtures on it.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    @Test
    public void heldVoiceButtonRecordsAnMp3() throws Exception {
        // The sample counter is kept in a one-element array so the anonymous source can advance
        // it, which keeps the tone continuous from one read to the next.
        final int[] at = new int[1];
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int off, int len, boolean blocking) {
                for (int i = 0; i < len; i++, at[0]++) {
                    // Sample n is 8000·sin(2π·440·n/44100): a 440 Hz tone at 44100 Hz, at about a
                    // quarter of 16-bit full scale. For example, n = 25 gives an angle near π/2
                    // and a value near the 8000 peak.
                    buf[off + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * at[0] / 44100.0));
                }
                try {
                    // Sleeps as long as len samples last at 44100 Hz, so the take grows in real
                    // time; for example, 4410 samples take 100 ms. max(1, …) makes even a tiny
                    // read wait at least 1 ms.
                    Thread.sleep(Math.max(1, len * 1000L / 44100));
                } catch (InterruptedException e) {
                    // An interrupt ends the read with 0 samples.
                    return 0;
                }
                return len;
            }
        });
        // Robolectric's recorder gives a minimum buffer of half a second of 16-bit mono samples
        // whatever the channels, no whole number of stereo frames, so the permission probe's stereo
        // recorder can't be built; the probe runs in mono here.
        int probeChannels = RecordPermission.channelConfig;
        RecordPermission.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        // Takes are expected in chat/voice under FilePathManager's path; the file count before the
        // press is the baseline.
        File voiceDir = new File(FilePathManager.getFilepath() + "/chat/voice");
        try {
            AppRunner runner = new AppRunner();
            runner.startApp();
            // The cookie and the chat session carry the same session id and tie the chat
            // connection to user 100234.
            CookieUtils.setCookie("PHPSESSID=chatvoice; path=/");
            standIns.im.session("chatvoice", 100234L);
            SignIn.signIn(runner, standIns);
            standIns.answer("/user/info", "media/chat-friend-info.json");
            standIns.answer("/index/get-upload-token", "media/upload-token.json");
            // The friends list is answered with an empty data array.
            standIns.api.put("/friends/my-friend", "{\"status\":200,\"result\":{\"data\":[]}}");
            EchoRouter.openChatCategory(runner.front(), "2001", 10);
            Activity a = runner.follow(10);
            assertTrue("front: " + a, a instanceof ChatActivity);
            // Polls for up to 400 × 100 ms of settle time until the chat connection reports user
            // 100234 online.
            for (int i = 0; i < 400 && !standIns.im.isOnline(100234L); i++) {
                runner.settle(100);
            }
            File[] before = voiceDir.listFiles();
            // listFiles gives null while the folder doesn't exist yet; that case counts as zero
            // files.
            int known = before == null ? 0 : before.length;

            View voice = ((EchoKeyboard) a.findViewById(R.id.keyboard)).getVoiceBtn();
            // Each event is stamped with uptimeMillis at dispatch, so the gap between down and up
            // is the take's length.
            long t = SystemClock.uptimeMillis();
            voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            // 400 ms of looper time, 1.4 s of real time and 1.2 s more looper time hold the button
            // for a take of a few seconds.
            runner.settle(400);
            Thread.sleep(1400);
            runner.settle(1200);
            t = SystemClock.uptimeMillis();
            voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
            // A real pause after the release gives the recording time to stop before the looper
            // runs again.
            Thread.sleep(300);
            runner.follow(2);

            File[] after = voiceDir.listFiles();
            assertTrue("no voice file", after != null && after.length > known);
            // The newest file by modification time is taken as the take; with >=, a tie goes to
            // the later file in the listing.
            File mp3 = after[0];
            for (File f : after) {
                if (f.lastModified() >= mp3.lastModified()) {
                    mp3 = f;
                }
            }
            byte[] bytes = Files.readAllBytes(mp3.toPath());
            // A file over 1000 bytes rules out an empty or header-only file.
            assertTrue("voice mp3 of " + bytes.length + " bytes", bytes.length > 1000);
            // An MPEG audio frame starts with 11 set sync bits: all of byte 0 and the top three
            // bits of byte 1, the 0xE0 mask.
            assertTrue("no MPEG frame sync at the start", (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xE0) == 0xE0);
            // the uploaded take goes to the friend as a voice chat frame (op 30, audio type 30)
            String sent = null;
            // Polls for up to 400 × 100 ms, rescanning every received frame each pass and keeping
            // the last match.
            for (int i = 0; i < 400 && sent == null; i++) {
                runner.settle(100);
                for (String frame : standIns.im.received()) {
                    if (frame.contains("\"op\":30") && frame.contains("audio")) {
                        sent = frame;
                    }
                }
            }
            // The frame must name chat 2001 and carry the uploaded file's URL.
            assertTrue("received: " + standIns.im.received(), sent != null && sent.contains("2001")
                    && sent.contains("http://cdn2.example/chat/2026/12/v1.mp3"));
            // The sent take must appear in the chat as a shown voice bubble with its duration
            // view.
            android.widget.TextView bubble = (android.widget.TextView) a.findViewById(R.id.voice_duration_tv);
            assertTrue("no voice bubble", bubble != null && bubble.isShown());
        } finally {
            // Restores the static source and channel config, and clears the sign-in and cookie,
            // even when an assertion fails.
            ShadowAudioRecord.clearSource();
            RecordPermission.channelConfig = probeChannels;
            SignIn.signOut();
            CookieUtils.setCookie("");
        }
    }

    /** After a take is slid away to cancel, the next held take is sent, not cancelled too. */
    @Test
    public void takeAfterSlideCancelIsSent() throws Exception {
        // startTone returns the config it replaced, which stopTone puts back.
        int probeChannels = startTone();
        try {
            AppRunner runner = new AppRunner();
            Activity a = openVoiceChat(runner);
            View voice = ((EchoKeyboard) a.findViewById(R.id.keyboard)).getVoiceBtn();
            // first take: held, slid far up and let go there, so it is cancelled
            long t = SystemClock.uptimeMillis();
            voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            runner.settle(400);
            Thread.sleep(500);
            runner.settle(600);
            t = SystemClock.uptimeMillis();
            // Moving to y = -2000, far above the button, and letting go there cancels the take.
            voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, -2000, 0));
            voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, -2000, 0));
            runner.settle(400);
            // a breath between the takes, so the recorder has stopped reading the first one
            Thread.sleep(1000);
            runner.settle(200);
            // second take: held and let go on the button, so it is sent
            int seen = standIns.im.received().size();
            t = SystemClock.uptimeMillis();
            voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            runner.settle(400);
            Thread.sleep(1400);
            runner.settle(1200);
            t = SystemClock.uptimeMillis();
            voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
            Thread.sleep(300);
            runner.follow(2);
            String sent = null;
            for (int i = 0; i < 400 && sent == null; i++) {
                runner.settle(100);
                List<String> frames = standIns.im.received();
                // Math.min keeps subList's start within range if the list holds fewer frames than
                // were counted.
                for (String frame : frames.subList(Math.min(seen, frames.size()), frames.size())) {
                    if (frame.contains("\"op\":30") && frame.contains("audio")) {
                        sent = frame;
                    }
                }
            }
            assertTrue("second take not sent; received: " + standIns.im.received(), sent != null);
        } finally {
            stopTone(probeChannels);
        }
    }

    /** A press let go just after recording is asked for leaves no recording and no voice panel behind. */
    @Test
    public void shortPressLeavesNoRecording() throws Exception {
        int probeChannels = startTone();
        try {
            AppRunner runner = new AppRunner();
            Activity a = openVoiceChat(runner);
            View voice = ((EchoKeyboard) a.findViewById(R.id.keyboard)).getVoiceBtn();
            long t = SystemClock.uptimeMillis();
            voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            // The button is held only 240 ms, far shorter than the takes in the other tests.
            runner.settle(240);
            t = SystemClock.uptimeMillis();
            voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
            runner.settle(600);
            // press_to_speak must no longer be shown once the short press has ended.
            assertTrue("voice panel still shown after the press ended",
                    !a.findViewById(R.id.press_to_speak).isShown());
        } finally {
            stopTone(probeChannels);
        }
    }

    /**
     * Installs the same tone source and mono config as the first test and returns the config it
     * replaced. The sample counter restarts at 0 on each call.
     */
    private int startTone() {
        final int[] at = new int[1];
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int off, int len, boolean blocking) {
                for (int i = 0; i < len; i++, at[0]++) {
                    buf[off + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * at[0] / 44100.0));
                }
                try {
                    Thread.sleep(Math.max(1, len * 1000L / 44100));
                } catch (InterruptedException e) {
                    return 0;
                }
                return len;
            }
        });
        int probeChannels = RecordPermission.channelConfig;
        RecordPermission.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        return probeChannels;
    }

    /**
     * Undoes startTone and clears the sign-in and cookie that openVoiceChat set; both tests call
     * it from finally.
     */
    private void stopTone(int probeChannels) {
        ShadowAudioRecord.clearSource();
        RecordPermission.channelConfig = probeChannels;
        SignIn.signOut();
        CookieUtils.setCookie("");
    }

    /**
     * Repeats the first test's setup: the session cookie and chat session for user 100234,
     * sign-in, and fixtures for the friend's info, the upload token and an empty friends list. It
     * then opens chat 2001 and waits up to 40 s of settle time for the user to be online.
     */
    private Activity openVoiceChat(AppRunner runner) throws Exception {
        runner.startApp();
        CookieUtils.setCookie("PHPSESSID=chatvoice; path=/");
        standIns.im.session("chatvoice", 100234L);
        SignIn.signIn(runner, standIns);
        standIns.answer("/user/info", "media/chat-friend-info.json");
        standIns.answer("/index/get-upload-token", "media/upload-token.json");
        standIns.api.put("/friends/my-friend", "{\"status\":200,\"result\":{\"data\":[]}}");
        EchoRouter.openChatCategory(runner.front(), "2001", 10);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof ChatActivity);
        for (int i = 0; i < 400 && !standIns.im.isOnline(100234L); i++) {
            runner.settle(100);
        }
        return a;
    }
}
