/*
 * Callback through which friend fragments send their host a status flag and message text.
 */
package com.ixronix.echo.ui.friend;

public interface IRefreshView {

    void showStatus(int flag, String... params);
}
