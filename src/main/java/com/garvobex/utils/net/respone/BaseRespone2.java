package com.garvobex.utils.net.respone;

import com.ixronix.android.data.model.BaseResponse;

public class BaseRespone2<T> extends BaseResponse<T> {
    /**
     * Starts at 0 until a request type is set.
     */
    private int mRequestType;

    /**
     * The old API's outcome: 1 when the request succeeded, 0 when it failed with message.
     */
    protected int state;

    protected String message;

    public int getRequestType() {
        return mRequestType;
    }

    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
