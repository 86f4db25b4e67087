/*
 * Declares a single callback that receives a new width and height.
 */
package com.ixronix.echo.ui.index.home;

public interface SizeChangeListener {
    void onSizeChanged(int w, int h);
}
