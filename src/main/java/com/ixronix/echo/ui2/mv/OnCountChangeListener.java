/*
 * Callback for a count going up or down, tagged with one of three update kinds.
 */
package com.ixronix.echo.ui2.mv;

public interface OnCountChangeListener {
    int COUNT_ADD = 1;
    int COUNT_LOST = 2;
    int COUNT_CHANGED = 3;

    void countAddOrLost(boolean add, int updateType);
}
