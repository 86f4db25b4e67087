package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseResponse;

/**
 * Base response for orders; the buy-by-cash and buy-by-coins responses extend it.
 */
public class RespOrder extends BaseResponse<MOrder> {

    /**
     * The server's message beside the order; "1" asks the TV page to refresh.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
