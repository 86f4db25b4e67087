package com.ixronix.android.app;

/**
 * Marks the library's screen hosts (activities, fragments and dialogs built on its base
 * classes); it declares no methods of its own.
 */
public interface IExtra {
}
