/*
 * Callback to refresh the view at a position, with an optional list of path strings.
 */
package com.ixronix.echo.ui.friend;

public interface ViewRefreshListener {

    void refreshView(int pos, String... path);

}
