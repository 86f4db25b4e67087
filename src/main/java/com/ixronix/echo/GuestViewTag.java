package com.ixronix.echo;

import android.app.Activity;

import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.ResponseListener;

/**
 * What the shared code (login-error handling) asks of the app about the signed-in user: sign out
 * in the ways the app offers, sign in again with the saved credentials, and remember whether the
 * user chose to go on as a guest. The app registers its implementation (AccountActions) with
 * APPConfig.
 */
public abstract class GuestViewTag {

    /**
     * setStatus value: the user declined to sign in again and goes on as a guest.
     */
    public static final int STATUS_GUEST = 200;

    private int status;

    public abstract void closeAccount();

    public abstract void openFriends();

    /**
     * Back to the main screen with a fresh stack, signed out; after postDelay ms it opens again on
     * the first tab.
     */
    public abstract void restartMain(int postDelay);

    public abstract void logoutToMain();

    public abstract void logout();

    public abstract void logoutToLogin();

    /**
     * Signs in with the saved credentials (the login screen opens when there are none or the
     * server refuses them); listener hears the outcome.
     */
    public abstract void autoLogin(Activity activity, ResponseListener listener);

    /**
     * Forgets the signed-in user's data on this device.
     */
    public void clearUserData() {
        EchoUtils.clearUserData();
    }

    /**
     * Signs in again after the session expired.
     */
    public void login(Activity activity, ResponseListener listener) {
        autoLogin(activity, listener);
    }

    /**
     * The user is signed in again: no longer a guest.
     */
    public void onLoginComplete() {
        status = 0;
    }

    /**
     * Starts the guest state over (the guest choice is forgotten).
     */
    public void resetGuest() {
        status = 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
