/*
 * Removes the fragment's access$300 voice from the player, restarts playback and closes the
 * fragment. It then posts a second stop and start that runs 500 ms later on the application
 * handler.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.echo.music.MusicPlayer;
import com.garvobex.base.Dimens;

class EchoMusicDetailsFragment$6$1 implements Runnable {
    final EchoMusicDetailsFragment$6 this$1;

    EchoMusicDetailsFragment$6$1(EchoMusicDetailsFragment$6 outer) {
        super();
        this$1 = outer;
    }

    @Override
    public void run() {
        MusicPlayer.getInstance().remove(EchoMusicDetailsFragment.access$300(this.this$1.this$0));
        MusicPlayer.stop();
        MusicPlayer.start();
        this.this$1.this$0.finish();
        // The delayed task runs after finish, so it calls only static MusicPlayer methods and
        // never touches the fragment.
        Dimens.application.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MusicPlayer.stop();
                MusicPlayer.start();
            }
        }, 500L);
    }
}
