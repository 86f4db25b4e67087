/*
 * Response type with an MChannelListenResult payload; it adds no members.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

public class RespScenesListen extends BaseResponse<MChannelListenResult> {
}
