package com.ixronix.echo.ui.widget;

/**
 * The list scroll listener that tells up from down scrolling (to show or hide a bar); the same as
 * com.ixronix.widget.ScrollDirectionListener, under the name these screens import.
 */
public abstract class ScrollDirectionListener extends com.ixronix.widget.ScrollDirectionListener {
}
