/*
 * Flips the static EditVoiceCoreView.debug flag each time it runs, so every second run restores
 * the previous value.
 */
package com.ixronix.echo.ui2.ugc.mv;

import com.ixronix.echo.ui.widget.EditVoiceCoreView;

class BackgroundSoundTypeListFragment$4 implements Runnable {
    final BackgroundSoundTypeListFragment fragment;

    BackgroundSoundTypeListFragment$4(BackgroundSoundTypeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        EditVoiceCoreView.debug = !EditVoiceCoreView.debug;
    }
}
