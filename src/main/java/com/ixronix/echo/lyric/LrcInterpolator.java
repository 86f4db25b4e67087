/*
 * Maps the elapsed fraction of a lyric row to a progress fraction for that row.
 */
package com.ixronix.echo.lyric;

public interface LrcInterpolator {


    float interpolate(LyricRow lyricRow, float current);
}
