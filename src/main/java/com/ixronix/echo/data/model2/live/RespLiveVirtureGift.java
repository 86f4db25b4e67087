package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

/**
 * Uses BaseResponse as a raw type with no payload type. The server adds a message: "1" when the
 * gift also changes what the TV screen shows.
 */
public class RespLiveVirtureGift extends BaseResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
