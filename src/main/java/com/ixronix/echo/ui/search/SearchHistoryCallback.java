/*
 * Declares a single callback for adding the current search to history.
 */
package com.ixronix.echo.ui.search;

public interface SearchHistoryCallback {
    void addToHistory();
}
