package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.voice.IVoice;
import com.ixronix.echo.data.model2.voice.SoundItem;

/**
 * Play reports of the music service, sent by PlayMarkApi for items that are sounds or bells.
 */
public class PlayReportApi {

    public static void reportBellPlay(IVoice voice) {
        if (voice instanceof SoundItem) {
            PlayMarkApi.sendPlayLog((SoundItem) voice);
        }
    }

    /**
     * A play of voice (whose id is playId, in play mode playType) from the given list types. The
     * play mark carries the sound and its list types.
     */
    public static void reportVoicePlay(IVoice voice, String playId, int playType, String firstType, String secondType) {
        if (voice instanceof SoundItem) {
            PlayMarkApi.markPlay((SoundItem) voice, null, 0, firstType, secondType);
        }
    }
}
