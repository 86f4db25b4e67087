package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 频道详情中接口
 */
public class RespChannelUgc extends BaseResponse<MChannelUgc> {

}
