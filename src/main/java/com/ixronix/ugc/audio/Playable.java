package com.ixronix.ugc.audio;

/**
 * A player of a local audio (PCM) file, as the UGC pages drive it: load, play, pause, seek,
 * volume, and its state.
 */
public interface Playable {

    void setDataSource(String path);

    void play();

    void pause();

    void stop();

    boolean isPlaying();

    /**
     * Length of the loaded sound, in milliseconds.
     */
    int getDuration();

    /**
     * Play position, in milliseconds.
     */
    int getPosition();

    void seekTo(int msec);

    void setVolume(float left, float right);

    /**
     * Drops the listeners set on the player; a player without listeners has none to drop.
     */
    default void clearListeners() {
    }

    /**
     * Frees the player's resources; a player holding none has nothing to free.
     */
    default void release() {
    }
}
