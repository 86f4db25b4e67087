package com.ixronix.echo.manager;

/**
 * Base of the managers that follow the app's live and group events (the friend list, the comments
 * and gifts of a live room) for the screens that show them.
 */
public abstract class LiveGroupTracker {

    protected LiveGroupTracker() {
    }
}
