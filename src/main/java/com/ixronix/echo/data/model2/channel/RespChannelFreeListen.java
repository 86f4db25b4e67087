package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 首次选择的偏好频道
 */
public class RespChannelFreeListen extends BaseResponse<MChannelListenResult> {

}
