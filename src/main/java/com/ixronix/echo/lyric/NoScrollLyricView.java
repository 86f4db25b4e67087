/*
 * A lyric view that never scrolls rows sideways by progress and always passes progress 1 to the
 * gradient. Its findRowAt returns the last row that starts strictly before the time, so gaps
 * between rows still resolve to a row. For example, starts of 0, 5000 and 9000 at time 7000 give
 * the second row.
 */
package com.ixronix.echo.lyric;

public class NoScrollLyricView extends LyricView2 {

    public NoScrollLyricView() {
        super();
        interpolator = new LrcInterpolator() {
            @Override
            public float interpolate(LyricRow row, float progress) {
                return 1;
            }
        };
    }

    @Override
    public LyricRow findRowAt(long timestamp) {
        for (int i = 0; i < getItems().size(); i++) {
            LyricRow row = (LyricRow) getItems().get(i);
            if (row.getStartTime() >= timestamp) {
                return i > 0 ? (LyricRow) getItems().get(i - 1) : null;
            }
        }
        return getItems().size() > 0 ? (LyricRow) getItems().get(getItems().size() - 1) : null;
    }

    @Override
    public void scrollRowProgress(float progress) {
    }

}
