package com.ixronix.echo.ui2.video;

/**
 * Interface to encapsulate video playback SDKs.
 */
public interface VideoPlayer {

    /**
     * Start video playback
     */
    void start();

    /**
     * Pause video playback
     */
    void pause();

    /**
     * Resume video playback
     */
    void resume();

    /**
     * Get the duration (total) time of video.
     *
     * @return Number of seconds of the video duration.
     */
    int getDuration();

    /**
     * Get the current playback position of video.
     *
     * @return Number of seconds of the video playback overall position.
     */
    int getCurrentPosition();

    /**
     * Seek to a specific time position.
     *
     * @param i Number of seconds from the beginning of the video duration.
     */
    void seekTo(int i);

    /**
     * Set video data source in form of a local or remote URI.
     *
     * @param dataSource URI to be played.
     */
    void setDataSource(String dataSource);

    /**
     * Get whether the video is playing and not paused or stopped.
     *
     * @return Whether the video is playing or not.
     */
    boolean isPlaying();

    /**
     * Get the video playback buffer percentage.
     *
     * @return Buffer percentage.
     */
    int getBufferPercentage();

    /**
     * Get whether the video can be paused.
     *
     * @return Whether the video can be paused.
     */
    boolean canPause();

    /**
     * Get whether the video can be rewound.
     *
     * @return Whether the video can be rewound.
     */
    boolean canSeekBackward();

    /**
     * Get whether the video can be forwarded.
     *
     * @return Whether the video can be forwarded.
     */
    boolean canSeekForward();

    /**
     * Stop video playback.
     */
    void stopPlayback();

    /**
     * Set player volume.
     *
     * @param leftVolume  Relative volume of the left speaker: 0 to 1.
     * @param rightVolume Relative volume of the right speaker: 0 to 1.
     */
    void setVolume(float leftVolume, float rightVolume);


}
