/*
 * Runs the consumer half of the playback pipeline: it takes filtered frames from a SignalQueue,
 * converts the float samples to 16-bit shorts and writes them to an AudioTrack. After each frame
 * it sends a message with what 3 to the handler. Like the producer, it waits on the player's
 * playLock while playback is paused. Any exception or interrupt ends the thread through shutdown.
 */
package com.ixronix.ugc.audio;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class PlayingThread extends Thread {

    public static final String TAG = "AudioPlayingThread";
    private static final boolean DEBUG = false;
    private volatile boolean running = true;

    PcmPlayer source;
    SignalQueue queue;

    private Handler handler;
    AudioTrack track;

    public PlayingThread(PcmPlayer source, SignalQueue queue, Handler handler,
                         AudioTrack track) {
        this.source = source;
        this.queue = queue;
        this.handler = handler;
        this.track = track;
    }

    public SignalQueue getQueue() {
        return queue;
    }

    public void setQueue(SignalQueue queue) {
        this.queue = queue;
    }

    public boolean getRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        // Without a track the thread ends at once, and shutdown is not called.
        if (track == null) {
            return;
        }

        while (running) {
            try {
                synchronized (source.playLock) {
                    // Loops because wait() can wake while the player is still paused.
                    while (!source.isPlaying()) { // will cause wait()
                        try {
                            source.playLock.wait();
                        } catch (InterruptedException e) {
                            ThrowableExtension.printStackTrace(e);
                            shutdown();
                            return;
                        }
                    }
                }

                // Checked again because the lock has been released and playback may have stopped
                // in between.
                if (source.isPlaying()) {
                    // Blocks until FilterThread pushes a frame; interrupting the thread here ends
                    // it.
                    PcmPlayer.FrameData fd = queue.pop();

                    short[] res = AudioConverter.floatsToShorts(fd.getData());
                    // The message's arg1 carries the frame's flag value, not its offset.
                    int position = fd.getFlag();
                    int offset = fd.getOffset();
                    int size = fd.getLength();

                    if (res != null) {
                        long t1 = System.currentTimeMillis();
                        // Writes the frame's length of samples starting at offset.
                        track.write(res, offset, size);
                    }

                    // notify playback progress
                    Message msg = handler.obtainMessage(3);
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }

            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
                shutdown();
                return;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                shutdown();
                return;
            }
        }
        shutdown();
    }

    /**
     * Clears running and removes pending what-3 messages so no progress update arrives after the
     * stop; the AudioTrack is left for its owner to stop and release.
     */
    private void shutdown() {
        running = false;
        if (handler != null) {
            handler.removeMessages(3);
        }
        Log.d(TAG, "thread finish");
    }
}
