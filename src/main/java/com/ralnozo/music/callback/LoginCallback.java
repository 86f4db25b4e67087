package com.ralnozo.music.callback;

import com.ralnozo.music.entity.BaseResponseEntity;

/**
 * Result of a passport flow (sign-in, register, password, phone binding, upgrade, token refresh).
 * onSuccess(T) brings the answer, onSuccess(int) a status step of the flow (2 and 3: the account
 * was upgraded), onFail the answer of a refused request, onError an error code (0 user info
 * failed, 1 session expired, 2 network). handleMessage(0) means the user left the flow (back).
 * isNeedClose says whether the page showing the flow should close after a result; it is true
 * unless the flow asked to keep it (setNeedClose(false)). The base onSuccess(T) keeps the last
 * answer (getResponse).
 */
public abstract class LoginCallback<T extends BaseResponseEntity> {
    private boolean mNeedClose = true;
    private T mResponse;

    public void onSuccess(T response) {
        mResponse = response;
    }

    public void onSuccess(int status) {
    }

    public void onFail(T response) {
    }

    public void onError(Integer... params) {
    }

    public void handleMessage(int what) {
    }

    public boolean isNeedClose() {
        return mNeedClose;
    }

    public void setNeedClose(boolean needClose) {
        mNeedClose = needClose;
    }

    public T getResponse() {
        return mResponse;
    }
}
