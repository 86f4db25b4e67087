/*
 * Stand-in for com.github.hiteshsondhi88.libffmpeg.FFmpeg of FFmpegAndroid (WritingMinds), with the
 * members the app calls. getInstance(context) is the single instance. This build carries no ffmpeg
 * binary: loadBinary(handler) reports the failure to the handler, and execute(args, handler) starts,
 * fails with that reason and finishes, so the caller's queue moves on. isFFmpegCommandRunning() tells
 * whether a command runs (never, here); killRunningProcesses() stops it.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

public class FFmpeg {
    private static final String NO_BINARY = "the ffmpeg binary is not part of this build";
    private static FFmpeg instance;

    private boolean running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Loads the ffmpeg binary; here there is none, so the handler hears that it failed. */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (handler != null) {
            handler.onStart();
            handler.onFailure();
            handler.onFinish();
        }
    }

    /** Runs ffmpeg with args; here it starts, fails (no binary) and finishes. */
    public synchronized void execute(String[] args, FFmpegExecuteResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("an ffmpeg command is already running");
        }
        if (handler == null) {
            return;
        }
        handler.onStart();
        handler.onFailure(NO_BINARY);
        handler.onFinish();
    }

    public boolean isFFmpegCommandRunning() {
        return running;
    }

    public boolean killRunningProcesses() {
        running = false;
        return true;
    }
}
