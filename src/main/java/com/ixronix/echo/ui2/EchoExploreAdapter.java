package com.ixronix.echo.ui2;

/**
 * A page of the sound tabs that follows the login state: the tab holding it passes the change on.
 */
public interface EchoExploreAdapter {

    void onLoginStatusChange();
}
