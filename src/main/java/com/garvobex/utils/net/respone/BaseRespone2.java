package com.garvobex.utils.net.respone;

import com.ixronix.android.data.model.BaseResponse;

public class BaseRespone2<T> extends BaseResponse<T> {
    /**
     * Starts at 0 until a request type is set.
     */
    private int mRequestType;

    public int getRequestType() {
        return mRequestType;
    }

    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }
}
