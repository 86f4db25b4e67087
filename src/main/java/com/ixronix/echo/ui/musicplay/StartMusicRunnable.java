/*
 * A Runnable that starts playback on the shared MusicPlayer instance when run.
 */
package com.ixronix.echo.ui.musicplay;

import com.ixronix.echo.music.MusicPlayer;

final class StartMusicRunnable implements Runnable {
    @Override
    public void run() {
        MusicPlayer.getInstance().start();
    }
}
