/*
 * Response whose payload is an EchoResult wrapping MLikeChannel entries from the account package.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model2.account.MLikeChannel;

public class RespChannelList extends BaseResponse<EchoResult<MLikeChannel>> {


}
