package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.channel.DoGiftResult;

/**
 * Response type for ApiSoundGift.giveGift, carrying a DoGiftResult payload.
 */
public class RespDoGift extends BaseResponse<DoGiftResult> {
}
