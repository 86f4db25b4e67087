/*
 * Carries frames from the filter thread to the playing thread: capacity one means push blocks
 * until the previous frame is taken, and pop blocks until a frame arrives.
 */
package com.ixronix.ugc.audio;

import java.util.concurrent.LinkedBlockingQueue;

public class SignalQueue {
    private static final int CAPACITY = 1;
    private LinkedBlockingQueue<PcmPlayer.FrameData> queue;

    public SignalQueue() {
        queue = new LinkedBlockingQueue<>(CAPACITY);
    }

    public void push(PcmPlayer.FrameData frame) throws InterruptedException {
        queue.put(frame);
    }

    public PcmPlayer.FrameData pop() throws InterruptedException {
        return queue.take();
    }

    public void clear() {
        queue.clear();
    }

    /**
     * Only a snapshot; another thread may push or pop right after it returns.
     */
    public synchronized int size() {
        return queue.size();
    }
}
