package com.ralnozo.music.callback;

/**
 * Told when the session cannot be kept (for example its token could not be refreshed) and the
 * user has to sign in again.
 */
public interface LogoutListener {
    void needLogout();
}
