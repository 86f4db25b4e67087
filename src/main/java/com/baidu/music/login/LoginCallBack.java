package com.baidu.music.login;

/**
 * Using for callbacks when login.
 *
 */
public interface LoginCallBack {

    /**
     * Neither method carries data; callers learn only the outcome.
     */
    public void onSuccess();

    public void onFail();
}
