package com.ixronix.echo.manager;

import com.ixronix.echo.data.model2.voice.IVoice;

/**
 * Ads played before a track.
 */
public class AdManager {

    /**
     * Told when the ad before a track is over: isSuccess is false when no ad played, voice is the
     * track that follows.
     */
    public interface OnAdResultListener {
        void onAdResult(boolean isSuccess, IVoice voice);
    }
}
