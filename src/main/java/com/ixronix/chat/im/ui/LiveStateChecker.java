package com.ixronix.chat.im.ui;

/**
 * Reports whether a live session is in progress, for callers to branch on.
 */
public interface LiveStateChecker {
    boolean checkIsOnLive();
}
