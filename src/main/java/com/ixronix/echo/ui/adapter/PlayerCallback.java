/*
 * Callbacks for player events: empty list, play or pause, stop, seek, download and delete.
 */
package com.ixronix.echo.ui.adapter;

public interface PlayerCallback {
    void onEmpty();
    void onPlayPause();
    void onPlayStop();
    void onSeek();
    void onDownload();
    void onDelete();
}
