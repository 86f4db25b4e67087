/*
 * Receives a MusicManager.PlayState through its single callback method.
 */
package com.ixronix.echo.ui2.common;

import com.ixronix.echo.music.MusicManager;

public interface IPlayState {
    void onEventMainThread(MusicManager.PlayState play);
}
