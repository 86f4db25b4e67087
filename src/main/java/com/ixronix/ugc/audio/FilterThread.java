/*
 * Runs the producer half of a two-thread playback pipeline: it reads a frame of the main input
 * file and of the secondary file through PcmPlayerHelper, applies the current FilterConfig
 * effects, and pushes the result into a SignalQueue for PlayingThread to take. It shares the
 * player's playLock and writeLock monitors and pauses on them. The first lock is waited on while
 * the player is not playing, and the second when no source frame could be read, so some other code
 * must notify those locks to wake it. The volatile running flag is checked between steps so that
 * setRunning(false) ends the loop at the next check.
 */
package com.ixronix.ugc.audio;

import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.echo.data.model2.ugc.FilterConfig;
import com.ixronix.ugc.AudanSignal;

public class FilterThread extends Thread {

    private static final String TAG = "AudioFilterThread";

    private static final boolean DEBUG = false;

    /**
     * Written by other threads through setRunning and read by this loop, so it is volatile to make
     * the change visible without locking.
     */
    private volatile boolean running = true;

    /**
     * Both signals are reused for every frame and only get their data, length and rate replaced,
     * so no new objects are made per iteration.
     */
    private AudanSignal inputSignal = new AudanSignal();
    private AudanSignal reverbSignal = new AudanSignal();

    PcmPlayer source;
    SignalQueue queue;

    Handler handler;

    int channels;

    public FilterThread(PcmPlayer source, SignalQueue queue, Handler handler) {
        this.source = source;
        this.queue = queue;
        this.handler = handler;
        // Taken once at construction, so a later change of the player's track mode is not seen;
        // the decode methods compare it with 2 to choose the read position.
        channels = this.source.getTrackMode();
    }

    public boolean getRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        while (running) {
            // check play state
            synchronized (source.playLock) {
                // Checked in a loop because wait() can return while playback is still paused; the
                // thread then waits again rather than producing a frame.
                while (!source.isPlaying()) {
                    try {
                        Log.d(TAG, "mPauseLock------------wait");
                        source.playLock.wait();
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                        release();
                        return;
                    }
                }
            }

            try {
                // check buffered queue
                if (queue != null && queue.size() > 0) {
                    // The queue holds at most one frame, so while one is still waiting no new
                    // frame is filtered; this keeps push from blocking on a full queue.
                    continue;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                release();
                return;
            }

            //start filter
            FilterConfig config = source.getFilterConfig();
            // Scales the frame's offset and length after filtering; without a config the factor of
            // 1 leaves them as read.
            float factor = config != null ? config.getFactor() : 1f;

            //get current filter data
            if (!running) {
                release();
                return;
            }

            PcmPlayer.FrameData sourceFrameData = decodeSource(config);
            if (sourceFrameData != null && sourceFrameData.getData() != null) {
                //setup input signal
                inputSignal.setData(sourceFrameData.getData());
                inputSignal.setLength(inputSignal.getData().length);
                inputSignal.setSample_rate(AudioConfig.SAMPLE_RATE);

                //setup reverb
                PcmPlayer.FrameData reverbData = decodeAccompaniment(config);
                if (reverbData != null && reverbData.getData() != null) {
                    reverbSignal.setData(reverbData.getData());
                    reverbSignal.setLength(reverbSignal.getData().length);
                    reverbSignal.setSample_rate(AudioConfig.SAMPLE_RATE);
                } else {
                    // The accompaniment is cleared when none was read, so the effects step never
                    // mixes in the previous frame's data.
                    reverbSignal.setData(null);
                    reverbSignal.setLength(0);
                }

                // apply effect
                AudanSignal sourceSignal = inputSignal;
                // Without a config the unfiltered input signal is queued unchanged.
                if (config != null) {
                    sourceSignal = PcmPlayerHelper.applyEffects(inputSignal, reverbSignal, config);
                }

                try {
                    // write data to queue
                    int offset = Math.min(sourceSignal.data.length,
                            (int) (sourceFrameData.getOffset() * factor));
                    int length = Math.min(sourceSignal.data.length - offset,
                            (int) (sourceFrameData.getLength() * factor));
                    PcmPlayer.FrameData frameData = new PcmPlayer.FrameData(
                            sourceSignal.data,
                            offset,
                            length,
                            3,
                            sourceFrameData.getPosition(),
                            sourceFrameData.getFlag());
                    // push blocks until PlayingThread has taken the previous frame, and the thread
                    // quits instead of pushing once it has been stopped or interrupted.
                    if (running && !isInterrupted()) {
                        if (queue != null) {
                            queue.push(frameData);
                        }
                    } else {
                        release();
                        return;
                    }
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                    release();
                    return;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                inputSignal.setData(null);
                inputSignal.setLength(0);

                // check data source
                if (running) {
                    // With no source data the thread sleeps on writeLock until another thread
                    // notifies it, rather than polling the file.
                    synchronized (source.writeLock) {
                        try {
                            Log.d(TAG, "mEmptyLock------------wait");
                            source.writeLock.wait();
                        } catch (InterruptedException e) {
                            ThrowableExtension.printStackTrace(e);
                            release();
                            return;
                        }
                    }
                }
            }
        }
        release();
    }


    /**
     * Both decode methods lock the same FilterConfig class monitor, so a source read and an
     * accompaniment read never run at the same time; each returns null once running is false.
     */
    public PcmPlayer.FrameData decodeSource(FilterConfig config) {
        if (running) {
            synchronized (FilterConfig.class) {
                int dataLength = PcmPlayerHelper.getFilterDataLength(config);
                int position = channels == 2 ? PcmPlayer.TRACK_BUFFER_SIZE_SMALL : PcmPlayer.TRACK_BUFFER_SIZE;
                return PcmPlayerHelper.readFrame(source.getInputFile(), dataLength, position, 1);
            }
        }
        return null;
    }

    public PcmPlayer.FrameData decodeAccompaniment(FilterConfig config) {
        if (running) {
            synchronized (FilterConfig.class) {
                int dataLength = PcmPlayerHelper.getFilterDataLength(config);
                int position = channels == 2 ? PcmPlayer.TRACK_BUFFER_SIZE_SMALL : PcmPlayer.TRACK_BUFFER_SIZE;
                return PcmPlayerHelper.readFrame(source.getSecondaryFile(), dataLength, position, 2);
            }
        }
        return null;
    }

    /**
     * Only drops the handler and queue references and logs; the caller returns right after, which
     * is what ends the thread.
     */
    public void release() {
        handler = null;
        queue = null;
        Log.d(TAG, "thread finish");
    }
}
