package com.ixronix.echo.ui2.sound;

import android.text.TextUtils;

import com.ixronix.echo.data.model2.voice.IVoice;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

/**
 * Helpers for the sounds the player handles.
 */
public class SoundUtils {

    /**
     * The server sound a play of this item counts for: the item itself when it is a sound of the
     * server, null for a missing item or a local file that has no server id.
     */
    public static IVoice getSourceVoice(MVoiceDetails voice) {
        if (voice == null || TextUtils.isEmpty(voice.getId()) || voice.isLocal()) {
            return null;
        }
        return voice;
    }
}
