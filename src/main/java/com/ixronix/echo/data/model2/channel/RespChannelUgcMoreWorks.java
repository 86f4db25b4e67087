/*
 * Response type that carries one MMoreUgcWork page as its payload.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

public class RespChannelUgcMoreWorks extends BaseResponse<MMoreUgcWork> {

}
