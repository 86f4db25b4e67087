/*
 * Flips the static BackgroundSoundTypeListFragment.FORCE_SHOW_BACKGROUND_SOUND flag each time it
 * runs, so two runs restore the original value.
 */
package com.ixronix.echo.ui2.ugc.mv;

class BackgroundSoundTypeListFragment$3 implements Runnable {
    final BackgroundSoundTypeListFragment fragment;

    BackgroundSoundTypeListFragment$3(BackgroundSoundTypeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BackgroundSoundTypeListFragment.FORCE_SHOW_BACKGROUND_SOUND = !BackgroundSoundTypeListFragment.FORCE_SHOW_BACKGROUND_SOUND;
    }
}
