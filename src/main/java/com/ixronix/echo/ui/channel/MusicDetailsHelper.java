package com.ixronix.echo.ui.channel;

import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;

/**
 * Steps before a detail page is opened for a single sound that comes from no list (a bell's sound
 * in search): the coming play is marked as a single play, which also ends channel or scene
 * playback (MusicManager.setPlayMode).
 */
public class MusicDetailsHelper {

    private MusicDetailsHelper() {
    }

    public static void prepareOpen() {
        MusicManager.setPlayMode(PlayMode.normal);
    }
}
