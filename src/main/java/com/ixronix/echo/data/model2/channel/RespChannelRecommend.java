/*
 * Response type with a single ChannelRecommend as its BaseResponse payload.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

public class RespChannelRecommend extends BaseResponse<ChannelRecommend> {

}
