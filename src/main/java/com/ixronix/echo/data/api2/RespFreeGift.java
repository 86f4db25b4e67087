package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;

/**
 * Response type for ApiSoundGift.getGiftFreeNum, whose payload is a FreeGiftResult.
 */
public class RespFreeGift extends BaseResponse<FreeGiftResult> {
}
