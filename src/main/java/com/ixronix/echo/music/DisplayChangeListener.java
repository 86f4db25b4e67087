/*
 * Callback that receives the PlayerView whose display has changed.
 */
package com.ixronix.echo.music;

public interface DisplayChangeListener {
     void onDisplayChange(PlayerView view);
}
