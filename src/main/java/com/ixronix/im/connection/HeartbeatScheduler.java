/*
 * Repeats a heartbeat on its own looper thread: each tick calls the target's sendHeartbeat and
 * schedules the next one. start sets the target and begins the loop; setIntervalMs changes the
 * delay from the next scheduling onward.
 */
package com.ixronix.im.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class HeartbeatScheduler {
    private static final int HEARTBEAT_WHAT = 0x11;
    private ImConnectionControl target;
    /**
     * Reset to 1 by start and not changed anywhere else here.
     */
    private long multiplier = 1;
    private int intervalMs = heartbeatIntervalMs;
    private static final int heartbeatIntervalMs = 30 * 1000;
    private Handler handler;
    private HandlerThread looperThread;

    public void start(ImConnectionControl target) {
        this.target = target;
        multiplier = 1;
        scheduleNext();
    }

    private void scheduleNext() {
        ensureLooper();
        handler.removeMessages(HEARTBEAT_WHAT);
        // Removing first keeps at most one heartbeat queued. The delay is the larger of
        // intervalMs·multiplier mod 3 and intervalMs; with 30 000 and 1, 30 000 mod 3 = 0, so 30
        // 000 ms is used.
        handler.sendEmptyMessageDelayed(HEARTBEAT_WHAT, Math.max(intervalMs * multiplier % 3, intervalMs));
        log("loop heartbeat ...");
    }

    private void ensureLooper() {
        // The thread and handler are created once, on first scheduling, and reused afterwards.
        if (looperThread == null) {
            looperThread = new HandlerThread("im_looper");
            looperThread.start();
            handler = new Handler(looperThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == HEARTBEAT_WHAT) {
                        if (target != null) {
                            // Exceptions are caught so a failing heartbeat does not stop the loop.
                            try {
                                target.sendHeartbeat();
                            } catch (Exception e) {com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        }
                        // Rescheduling after each tick is what keeps the loop running.
                        scheduleNext();
                    }
                }
            };
        }
    }


    public void setIntervalMs(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    private void log(String log) {
    }

}
