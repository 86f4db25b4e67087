package com.ixronix.android.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 计时
 */
public abstract class CountDownTimer {
    /**
     * 更新时间
     */
    private static final int MSG_TICK = 1;

    /**
     * 停止时间
     */
    private long stopTime;

    /**
     * 剩余时间
     */
    private final long millisInFuture;

    /**
     * 倒计时间隔
     */
    private final long countDownInterval;

    private boolean cancelled = false;

    /**
     * 计时消息处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimer.this) {
                if (cancelled) {
                    return;
                }

                final long millisLeft = (stopTime - SystemClock
                        .elapsedRealtime()) + 200;

                final int sec = (int) (millisLeft / 1000);
                onTick(sec);
                if (sec <= 0) {
                    onFinish();
                } else {
                    Message msgN = obtainMessage(MSG_TICK);
                    sendMessageDelayed(msgN, countDownInterval);
                }
            }
        }
    };


    /**
     * Callback fired on regular interval.
     *
     * @param sec The approximate time until the timer finishes in (in seconds)
     */
    public abstract void onTick(int sec);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /**
     * 构造剩余时间和间隔
     *
     * @param seconds          剩余多少秒
     * @param countDownInterval 计时间隔
     */
    public CountDownTimer(int seconds, long countDownInterval) {
        millisInFuture = seconds * 1000;
        this.countDownInterval = countDownInterval;
    }

    /**
     * 构造剩余秒
     *
     * @param seconds 剩余时间
     */
    public CountDownTimer(int seconds) {
        this(seconds, 1000);
    }

    /**
     * 计时取消
     */
    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG_TICK);
    }

    /**
     * 计时开始
     *
     * @return CountDownTimer 计时实例
     */
    public final synchronized CountDownTimer start() {

        cancelled = false;
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }

        stopTime = SystemClock.elapsedRealtime() + millisInFuture;

        handler.sendMessage(handler.obtainMessage(MSG_TICK));

        return this;
    }
}
