package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

/**
 * Uses BaseResponse as a raw type with no payload type.
 */
public class RespLiveVirtureGift extends BaseResponse {
}
