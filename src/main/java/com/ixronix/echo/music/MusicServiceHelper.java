package com.ixronix.echo.music;

/**
 * Tear-down steps of MusicService: release gives the media session and the audio focus back, reset
 * stops the player and forgets the saved play positions.
 */
public class MusicServiceHelper {

    private MusicServiceHelper() {
    }

    public static void release() {
        AudioFocusHelper.releaseSession();
        AudioFocusHelper.abandonFocusStatic();
    }

    public static void reset() {
        if (!MusicManager.isInitialized()) {
            return;
        }
        MusicManager manager = MusicManager.getInstance();
        manager.stopPlay();
        manager.clearPlayedPositions();
    }
}
