package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 作品打赏
 */
public class RespSoundGift extends BaseResponse<SoundGifMode> {
}
