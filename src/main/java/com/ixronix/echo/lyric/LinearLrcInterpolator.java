/*
 * Returns the elapsed fraction unchanged and ignores the row's units.
 */
package com.ixronix.echo.lyric;

public class LinearLrcInterpolator implements LrcInterpolator {

    @Override
    public float interpolate(final LyricRow lyricRow, final float current) {
        return 1.0f * current;
    }
}
