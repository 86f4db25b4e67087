package com.ixronix.echo.lyric;

/**
 * LyricView控制接口
 *
 */
public interface FlingController {
    /**
     * 停止Fling滚动
     */
    void stopFling();


    /**
     * Start a fling, passed on to {@link android.widget.Scroller#fling(int, int, int, int, int, int, int, int)}.
     *
     * @param velocityX Initial horizontal velocity in pixels per second
     * @param velocityY Initial vertical velocity in pixels per second
     * @param minX      minimum x value, inclusive
     * @param maxX      maximum x value, inclusive
     * @param minY      minimum y value, inclusive
     * @param maxY      maximum y value, inclusive
     */
    void fling(int startX, int startY, int velocityX, int velocityY,
            int minX, int maxX, int minY, int maxY);
}
