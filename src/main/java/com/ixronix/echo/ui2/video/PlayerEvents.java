/*
 * Callback interfaces and integer codes shared by the player wrappers; each listener mirrors one
 * player event and receives the player typed as this interface.
 */
package com.ixronix.echo.ui2.video;

public interface PlayerEvents {
    public interface PreparedListener {
        void onPrepared(PlayerEvents player);
    }

    public interface BufferingListener {
        void onBufferingUpdate(PlayerEvents player, int percent);
    }


    public interface CompletionListener {
        void onCompletion(PlayerEvents player);
    }

    public interface ErrorListener {
        boolean onError(PlayerEvents player, int what, int extra);
    }

    public interface InfoListener {
        boolean onInfo(PlayerEvents player, int what, int extra);
    }

    public interface VideoSizeListener {
        void onVideoSizeChanged(PlayerEvents player, int width, int height);
    }

    public interface SeekCompleteListener {
        void onSeekComplete(PlayerEvents player);
    }

    /**
     * Playback state codes, numbered from 1.
     */
    int STATE_PREPARED = 1;
    int STATE_STARTED = 2;
    int STATE_RENDERING = 3;

    int INFO_BUFFERING_START = 700;
    int INFO_BUFFERING_END = 701;
    int INFO_BUFFERING_UPDATE = 702;
    int INFO_NETWORK_SPEED = 703;

    int SEEK_START = 800;
    int SEEK_END = 801;
    int SEEK_CHANGED = 802;

    /**
     * Size-change codes are offsets from this base, so SIZE_ROTATION is 901 and SIZE_AUX is 902.
     */
    int SIZE_CHANGED_BASE = 900;
    int SIZE_ROTATION = SIZE_CHANGED_BASE + 1;
    int SIZE_AUX = SIZE_CHANGED_BASE + 2;

    int INFO_ROTATION = 10001;
    int INFO_AUDIO_RENDERING = 10002;

    int ROTATION_NONE = 1;
    int PERCENT_MAX = 100;

    /**
     * Integer division of PERCENT_MAX, giving 50.
     */
    int PERCENT_HALF = PERCENT_MAX / 2;

    /**
     * Error codes are negative, unlike the positive info, seek and size codes above.
     */
    int ERROR_IO = -1004;
    int ERROR_MALFORMED = -1007;
    int ERROR_UNSUPPORTED = -1010;
    int ERROR_TIMEOUT = -110;
}
