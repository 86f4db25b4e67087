/*
 * Turns touches on a hold-to-talk view into recording commands for a KeyBoardVoiceTouchListener
 * that it owns. A press arms a 200 ms runnable that marks the session as recording and calls
 * onStart. Touch-up compares the press length with two thresholds to choose a short cancel, a
 * too-short cancel with toast, or a send; an upward slide of more than 100 dp switches to cancel.
 * The view's background switches between pressed and normal rounded drawables unless it is
 * stateful. release() removes the runnable, detaches from the view and releases the voice
 * listener.
 */
package com.ixronix.chat.im.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.vioce.PressToSpeakView;
import com.ixronix.ugc.record.RecordingListener;

public class PressToSpeakTouchListener implements View.OnTouchListener {
    private KeyBoardVoiceTouchListener voiceTouchListener;
    static final int SHORT_PRESS_MS = 200;
    /**
     * Presses up to SHORT_PRESS_MS use onShortCancel1, up to MEDIUM_PRESS_MS use onShortCancel2,
     * and longer presses send.
     */
    static final int MEDIUM_PRESS_MS = 1100;
    private View targetView;
    public boolean slideCancel;
    private GradientDrawable pressedBackground;
    private GradientDrawable normalBackground;
    private static final int SLIDE_UP_THRESHOLD = ViewUtils.dp2Px(100);
    public static int cornerRadius = ViewUtils.dp2Px(16);
    private volatile boolean touchActive;

    public PressToSpeakTouchListener(IContext context, View targetView,
                                     PressToSpeakView voiceHelper,
                                     RecordingListener listener) {
        this.targetView = targetView;
        // The listener registers itself on the view in the constructor.
        targetView.setOnTouchListener(this);
        // Only onFinished, onStart and onProgress reach the outer listener; onError and
        // onStartFailed fall to the adapter's empty bodies.
        voiceTouchListener = new KeyBoardVoiceTouchListener(context, voiceHelper, new
                KeyBoardVoiceTouchListener.VoiceRecordCallbackAdapter() {

                    @Override
                    public void onFinished(String file, int duration) {
                        if (listener != null) {
                            listener.onFinished(file, duration);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void onProgress(int duration, String progressText) {
                        super.onProgress(duration, progressText);
                        if (listener != null) {
                            listener.onProgress(duration, progressText);
                        }
                    }
                });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                updateBackground(true);
                slideCancel = false;

                pressStartTime = System.currentTimeMillis();
                // Recording starts only if the finger is still down after 200 ms; an earlier
                // touch-up removes the runnable.
                APPConfig.postDelayed(longPressRunnable,
                        SHORT_PRESS_MS);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateBackground(false);

                APPConfig.removeRunnable(longPressRunnable);
                long duration = System.currentTimeMillis() - pressStartTime;
                // With recording set and no slide-cancel: 800 ms goes to onShortCancel2, and 1500
                // ms goes to onSend. A touch-up before the runnable fires leaves recording false
                // and goes to onCancel.
                if (!slideCancel && voiceTouchListener.isRecording()) {
                    if (duration <= SHORT_PRESS_MS) {
                        if (voiceTouchListener != null) {
                            voiceTouchListener.onShortCancel1();
                        }
                    } else if (duration <= MEDIUM_PRESS_MS) {
                        if (voiceTouchListener != null) {
                            voiceTouchListener.onShortCancel2();
                        }
                    } else {
                        if (voiceTouchListener != null) {
                            voiceTouchListener.onSend();
                        }
                    }
                } else {
                    // Reached when the press never started recording, was slid to cancel, or was
                    // already auto-sent at the length cap.
                    voiceTouchListener.onCancel();
                }
                // Reset after every touch-up so the next press starts clean.
                voiceTouchListener.setRecording(false);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (voiceTouchListener != null && voiceTouchListener.isRecording()) {
                    int y = (int) event.getY();
                    // y is relative to the view's top, so negative values are above it. At a
                    // density where 100 dp is 300 px, y = -350 cancels and y = -200 does not; each
                    // move re-evaluates, so sliding back down undoes the cancel.
                    slideCancel = y < 0 && Math.abs(y) > SLIDE_UP_THRESHOLD;

                    voiceTouchListener.onActionMoveUp(slideCancel);
                }


                return true;

        }

        return false;
    }

    private void updateBackground(boolean pressed) {
        // Stateful backgrounds are left alone. The default drawables are built on the first touch,
        // so setters called before then replace them.
        if (targetView.getBackground().isStateful()) return;
        if (normalBackground == null) {
            normalBackground = DrawableUtils.createBorderedDrawable(cornerRadius, 0xfff4f4f4, 0xfff4f4f4,
                    0x99999999);
        }

        if (pressedBackground == null) {
            pressedBackground = DrawableUtils.createBorderedDrawable(cornerRadius, 0xffeeeeee, 0xffeeeeee,
                    0x99999999);
        }
        if (pressed) {
            DrawableUtils.setBackgroundDrawable(targetView, pressedBackground);
        } else {
            DrawableUtils.setBackgroundDrawable(targetView, normalBackground);
        }
    }

    public void setPressedBackground(GradientDrawable pressedBackground) {
        this.pressedBackground = pressedBackground;
    }

    public void setNormalBackground(GradientDrawable normalBackground) {
        this.normalBackground = normalBackground;
    }

    long pressStartTime;
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // recording is set before onStart, so move events during the start delay are already
            // handled as recording.
            voiceTouchListener.setRecording(true);
            if (voiceTouchListener != null) {
                voiceTouchListener.onStart();
            }
        }
    };

    public void release() {
        APPConfig.removeRunnable(longPressRunnable);
        // Set to null after removal, so it cannot be posted again.
        longPressRunnable = null;
        if (targetView != null) {
            // Clears both click and touch listeners so the view no longer refers to this object.
            targetView.setOnClickListener(null);
            targetView.setOnTouchListener(null);
            targetView = null;
        }
        if (voiceTouchListener != null) {
            voiceTouchListener.release();
            voiceTouchListener = null;
        }

    }
}
