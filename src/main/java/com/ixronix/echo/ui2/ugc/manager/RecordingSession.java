/*
 * Holds one static VideoSeparationManager for the current recording. startSession replaces it with
 * a new manager built from the two paths and the current time in milliseconds as a string, then
 * sets its volume. stopSession clears that manager's folder but keeps the reference, and
 * clearSession drops the reference.
 */
package com.ixronix.echo.ui2.ugc.manager;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ixronix.echo.music.media.VideoSeparationManager;

/**
 * <pre>
 * 实例化一个录制会话对象
 * </pre>
 **/

public class RecordingSession {

    static VideoSeparationManager session;

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static VideoSeparationManager startSession(String oriPath, String accPath,
                                                      float volume) {
        session = new VideoSeparationManager(oriPath, accPath, System.currentTimeMillis() + "");
        session.setVolume(volume);
        return session;
    }

    public static VideoSeparationManager getSession() {
        return session;
    }

    public static void clearSession() {
        session = null;
    }

    public static void stopSession() {
        if (session != null) {
            session.clearFolder();
        }
    }
}
