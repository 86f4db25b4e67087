/*
 * Response type binding BaseResponse to an EchoResult of MChannel, so the payload parses as
 * channels.
 */
package com.ixronix.echo.data.model2.explore;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model2.channel.MChannel;

public class RespMusicChannel extends BaseResponse<EchoResult<MChannel>> {
}
