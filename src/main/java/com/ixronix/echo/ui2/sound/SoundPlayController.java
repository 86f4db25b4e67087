/*
 * Contract for views that start, stop and report automatic media playback.
 */
package com.ixronix.echo.ui2.sound;

public interface SoundPlayController {

    void startPlayMedia();

    void stopPlayMedia();

    boolean isAutoPlaying();

}
