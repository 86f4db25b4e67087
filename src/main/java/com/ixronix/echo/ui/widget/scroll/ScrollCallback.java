package com.ixronix.echo.ui.widget.scroll;

/**
 * The two actions that the scroll listeners call: hide when a scroll moves toward the list's end,
 * show when it moves back.
 */
public interface ScrollCallback {
    void hide();

    void show();
}
