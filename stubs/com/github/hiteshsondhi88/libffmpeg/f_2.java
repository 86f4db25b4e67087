/*
 * Stand-in for com.github.hiteshsondhi88.libffmpeg.FFmpeg of FFmpegAndroid, which the app uses only
 * under ProGuard names (f_2), so the served artifact can't be used. a(context) is the single
 * instance. This build carries no ffmpeg binary: loading it (a(loadHandler)) reports the failure to
 * the handler, and a command (a(args, handler)) starts, fails with that reason and finishes, so the
 * caller's queue moves on. c() tells whether a command runs (never, here); d() stops it.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.a.a_2;
import com.github.hiteshsondhi88.libffmpeg.a.b_2;

public class f_2 {
    private static final String NO_BINARY = "the ffmpeg binary is not part of this build";
    private static f_2 instance;

    private boolean running;

    private f_2() {
    }

    public static synchronized f_2 a(Context context) {
        if (instance == null) {
            instance = new f_2();
        }
        return instance;
    }

    /** Loads the ffmpeg binary; here there is none, so the handler hears that it failed. */
    public void a(m loadHandler) throws b_2 {
        if (loadHandler != null) {
            loadHandler.c();
        }
    }

    /** Runs ffmpeg with args; here it starts, fails (no binary) and finishes. */
    public synchronized void a(String[] args, h_2 handler) throws a_2 {
        if (running) {
            throw new a_2("an ffmpeg command is already running");
        }
        if (handler == null) {
            return;
        }
        handler.a();
        handler.c(NO_BINARY);
        handler.b();
    }

    public boolean c() {
        return running;
    }

    public boolean d() {
        running = false;
        return true;
    }
}
