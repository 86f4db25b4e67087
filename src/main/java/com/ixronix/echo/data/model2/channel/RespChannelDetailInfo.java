package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 用户创建的频道
 */
public class RespChannelDetailInfo extends BaseResponse<MChanneldetailResult> {
}
