/*
 * Runs press-to-talk voice recording for the chat keyboard. onStart stops voice playback, pauses
 * other media, checks record permission, then after 100 ms shows the speak view and starts a
 * RecordingThread. Move, send and cancel calls update the view, stop or cancel the recorder, and
 * resume playback. Recorder events update the speak view and are forwarded to an optional external
 * listener. startSeq voids a pending delayed start when a send or cancel arrives first.
 * recordToken pairs each pause with its resume, and released turns later calls into no-ops once
 * release() has dropped all references.
 */
package com.ixronix.chat.im.ui;

import android.content.Context;
import android.view.View;

import com.lantavel.XhsEmoticonsKeyBoardBar;
import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.chat.im.audio.VoicePlayer;
import com.ixronix.chat.im.vioce.PressToSpeakView;
import com.ixronix.echo.R;
import com.ixronix.echo.manager.ToastManager;
import com.ixronix.ugc.record.RecordPermission;
import com.ixronix.ugc.record.RecordingListener;
import com.ixronix.ugc.record.RecordingThread;

public class KeyBoardVoiceTouchListener implements XhsEmoticonsKeyBoardBar.VoiceTouchListener {

    private IContext context;
    private static final String TAG = "ChatKeyboardVoiceTouch";
    private PressToSpeakView speakView;

    /**
     * Cap on recording length; progress at or past this many seconds triggers an automatic send.
     */
    private static final int MAX_DURATION_SECONDS = 60;

    private RecordingListener callback;
    /**
     * Set from outside through setRecording; cleared here when the length cap triggers an
     * automatic send.
     */
    private boolean recording;

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public KeyBoardVoiceTouchListener(IContext context, PressToSpeakView speakView,
                                      RecordingListener callback) {
        this.context = context;
        this.speakView = speakView;
        this.callback = callback;
    }

    /**
     * Created by the field initializer, before the constructor body runs. It reads speakView and
     * callback only when an event fires, so it sees the values the constructor assigned.
     */
    RecordingThread recorder = new RecordingThread(new RecordingListener() {
        @Override
        public void onStart() {
            if (speakView != null) {
                speakView.setDurationTv(0);
            }

            if (callback != null) {
                callback.onStart();
            }


        }

        @Override
        public void onError(Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }

        @Override
        public void onProgress(int duration, String progressText) {
            if (speakView != null) {
                speakView.setDurationTv(duration);
                speakView.setProgress(progressText);
            }
            // duration is in milliseconds: 60000 / 1000 = 60 triggers the send. recording is
            // cleared first, so the later touch-up in PressToSpeakTouchListener takes its onCancel
            // branch instead of sending a second time.
            if (duration / 1000 >= MAX_DURATION_SECONDS) {
                recording = false;
                onSend();
            }

            if (callback != null) {
                callback.onProgress(duration, progressText);
            }
        }

        @Override
        public void onFinished(String file, int duration) {
            if (callback != null) {
                callback.onFinished(file, duration);
            }
        }

        @Override
        public void onStartFailed() {
            // A failed start is handled like a user cancel.
            onCancel();
        }
    });

    @Override
    public void onStart() {
        Logs.d("KeyBoardVoiceTouchListener", "onStart");
        VoicePlayer.getInstance().stop();
        // The token is kept so that only this session's resume can restart what was paused here.
        recordToken = MediaPauseController.pausePlayback();
        long time = System.currentTimeMillis();
        if (RecordPermission.checkRecordPermission(getContext())) {

            long consume = System.currentTimeMillis() - time;

            // A permission check that took 800 ms or longer cancels instead of starting.
            if (consume < 800) {
                SystemUtils.vibrate(100);
                // The delayed block runs only if seq still equals startSeq. Any send or cancel
                // within the 100 ms bumps startSeq, so the view is not shown and the recorder is
                // not started.
                final int seq = ++startSeq;
                APPConfig.postDelayed(() -> {
                    if (speakView != null && seq == startSeq) {
                        speakView.show();
                        recorder.start();
                    }
                }, 100);
            } else {
                onCancel();
            }
        } else {
            onCancel();
        }
    }

    @Override
    public void onActionMoveUp(boolean isCancel) {
        Logs.d("KeyBoardVoiceTouchListener", "onActionMoveUp" + isCancel);
        if (released) return;
        if (isCancel) {
            speakView.showCancelState();
            // Sliding past the cancel threshold pauses the recorder. Sliding back shows the hint
            // and restarts the recorder only if it is not already running.
            recorder.pauseRecord();
        } else {
            speakView.showMoveUpHint();
            if (!recorder.isRecording()) {
                recorder.start();
            }
        }
    }

    @Override
    public void onSend() {
        Logs.d("KeyBoardVoiceTouchListener", "onSend");
        // The counter is bumped before the released check, so a pending delayed start is voided
        // even after release.
        startSeq++;
        if (released) return;
        speakView.setVisibility(View.GONE);
        recorder.stopRecord();
        MediaPauseController.resumePlayback(recordToken);
    }

    @Override
    public void onCancel() {
        Logs.d("KeyBoardVoiceTouchListener", "onCancel");
        startSeq++;
        if (released) return;
        recorder.cancel();
        speakView.resetAndHide();
        MediaPauseController.resumePlayback(recordToken);
    }

    @Override
    public void onShortCancel1() {
        Logs.d("KeyBoardVoiceTouchListener", "onShortCancel1");
        // A short press: the recorder is cancelled and the view is hidden, with no toast.
        startSeq++;
        if (released) return;
        recorder.cancel();
        speakView.resetAndHide();
        MediaPauseController.resumePlayback(recordToken);
    }

    @Override
    public void onShortCancel2() {
        Logs.d("KeyBoardVoiceTouchListener", "onShortCancel2");
        // A too-short recording: the view is hidden and the recorder cancelled as in
        // onShortCancel1, then a toast reports that it was too short.
        startSeq++;
        if (released) return;
        speakView.resetAndHide();
        recorder.cancel();
        MediaPauseController.resumePlayback(recordToken);
        ToastManager.getInstance();
        ToastManager.showToast(getContext(), getString(R.string.recording_duration_too_short),
                R.drawable.ic_chat_voice_too_short);
    }


    private String getString(int resId) {
        return context.getString(resId);
    }

    public Context getContext() {
        return context.getActivity();
    }

    /**
     * Sets released before clearing fields so the guarded callbacks return early instead of
     * touching the nulled recorder and view.
     */
    public void release() {
        released = true;
        recorder.destroy();
        recorder = null;
        context = null;
        speakView = null;
        callback = null;
    }

    private boolean released;
    private int recordToken;
    /**
     * Counter checked by the delayed start in onStart; it is incremented by each send and cancel
     * variant.
     */
    private int startSeq;

    /**
     * Listener with empty bodies, so a subclass overrides only the events it needs.
     */
    public static class VoiceRecordCallbackAdapter implements RecordingListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int duration, String progressText) {
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onFinished(String file, int duration) {
        }

        @Override
        public void onStartFailed() {
        }
    }
}
