/*
 * Notified of row changes during a lyric drag and of the chosen row.
 */
package com.ixronix.echo.lyric;

public interface LyricRowListener {

    void onRowChanged(LyricRow newRow, LyricRow oldRow);

    void onRowSelected(LyricRow selRow);
}
