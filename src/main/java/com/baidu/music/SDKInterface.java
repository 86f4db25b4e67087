package com.baidu.music;

/**
 * What the app gives SDKEngine.init: the SDK tells it here when the signed-in Baidu account
 * changes.
 */
public interface SDKInterface {

    /**
     * The user signed in (true) or out (false).
     */
    void onAccountChanged(boolean loggedIn);
}
