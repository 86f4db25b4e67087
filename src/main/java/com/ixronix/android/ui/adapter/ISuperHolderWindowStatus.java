/*
 * Callback reporting whether a holder's window is current and has focus.
 */
package com.ixronix.android.ui.adapter;

public interface ISuperHolderWindowStatus {
    void onSuperHolderWindowStatusChange(boolean isCurrentWindow, boolean hasFocus);
}
