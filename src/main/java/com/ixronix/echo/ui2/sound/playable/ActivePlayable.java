package com.ixronix.echo.ui2.sound.playable;

/**
 * A list item (view holder) that plays while it is the active page of a list: the calculator
 * calls setActive when the item becomes the one shown and deactivate when another takes its place.
 */
public interface ActivePlayable {

    void setActive(int newActiveIndex);

    void deactivate(int oldActiveIndex);
}
