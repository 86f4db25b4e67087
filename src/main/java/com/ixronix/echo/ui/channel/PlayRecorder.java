package com.ixronix.echo.ui.channel;

import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;

/**
 * Keeps the last reported play (sound id, play mode and time) in the default preferences, after
 * MusicService has sent the play report.
 */
public class PlayRecorder {

    static final String KEY_PLAY_ID = "play_record_id";
    static final String KEY_PLAY_TYPE = "play_record_type";
    static final String KEY_PLAY_TIME = "play_record_time";

    private PlayRecorder() {
    }

    public static void record(String playId, int playType) {
        if (playId == null || playId.length() == 0) {
            return;
        }
        PrefsHelper prefs = PrefsHelper.getDefault();
        prefs.save(KEY_PLAY_ID, playId);
        prefs.save(KEY_PLAY_TYPE, playType);
        prefs.save(KEY_PLAY_TIME, System.currentTimeMillis());
        Logs.d("PlayRecorder", "play " + playId + " mode " + playType);
    }
}
