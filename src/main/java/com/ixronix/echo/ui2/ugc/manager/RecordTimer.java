/*
 * Measures recording time on the main thread's Handler. tickRunnable adds the wall-clock time
 * since the last update to elapsedMs, passes the total to each TickListener and reposts itself
 * every intervalMs. A lastTickMs of -1 means there is no baseline, so the next update only records
 * the current time, and this keeps paused spans out of the total. toggle starts counting from
 * zero, pause and resume stop and restart the chain, and stop also clears running.
 */
package com.ixronix.echo.ui2.ugc.manager;

import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @ClassName: RecordTimer
 * @Description: 录制时间监听器
 */

public class RecordTimer {

    private boolean running = false;

    private long elapsedMs = 0;

    /**
     * Holds the wall-clock time of the last update, or -1 when the next update should only set a
     * baseline. Example: updates at 1000 and 1310 add 310 to elapsedMs.
     */
    private long lastTickMs = -1;

    /**
     * True after pause until the tick chain is posted again.
     */
    private boolean paused = false;

    /**
     * The delay between ticks. A new value takes effect at the next repost.
     */
    private long intervalMs = 300;

    private Handler handler;

    private static SimpleDateFormat timeFormat;

    private List<TickListener> listeners;

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateElapsed();
            if (null != listeners && listeners.size() > 0) {
                for (TickListener listener : listeners) {
                    listener.update(getElapsedMs());
                }
            }
            // Reposting keeps the chain alive until pause or reset removes the pending callback.
            handler.postDelayed(this, intervalMs);
        }
    };

    public RecordTimer() {
        handler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>();
    }

    private void updateElapsed() {
        long curTime = System.currentTimeMillis();
        if (lastTickMs != -1) {
            elapsedMs += curTime - lastTickMs;
        }
        lastTickMs = curTime;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * When already running this only resumes. Otherwise it zeroes the count and starts the chain,
     * and the first tick only sets the baseline.
     */
    public void toggle() {
        if (running) {
            resume();
        } else {
            lastTickMs = -1;
            elapsedMs = 0;
            handler.post(tickRunnable);
            paused = false;
            running = true;
        }
    }

    public long getElapsedMs() {
        updateElapsed();
        return elapsedMs;
    }

    /**
     * Time up to now is counted before the baseline is cleared. running stays true, which lets
     * resume continue later.
     */
    public void pause() {
        handler.removeCallbacks(tickRunnable);
        updateElapsed();
        lastTickMs = -1;
        paused = true;
    }

    public void resume() {
        if (running) {
            if (!paused) {
                return;
            }
            paused = false;
            // The baseline is cleared and then set to now, so the time spent paused is skipped.
            lastTickMs = -1;
            updateElapsed();
            handler.post(tickRunnable);
        } else {
            toggle();
        }
    }

    /**
     * Leaves paused unchanged. The next toggle clears it.
     */
    public void reset() {
        running = false;
        handler.removeCallbacks(tickRunnable);
        lastTickMs = -1;
        elapsedMs = 0;
    }

    public void restart() {
        reset();
        toggle();
    }

    /**
     * Formats the time as minutes and seconds in UTC, so 75,000 ms gives 01:15. Hours are not
     * shown, so 3,675,000 ms also gives 01:15.
     */
    public static String formatTime(long milliseconds) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        return timeFormat.format(new Date(milliseconds));
    }

    public void addListener(TickListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TickListener listener) {
        listeners.remove(listener);
    }

    public void stop() {
        pause();
        running = false;
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    public void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public interface TickListener {
        void update(long elapsedMs);
    }

}
