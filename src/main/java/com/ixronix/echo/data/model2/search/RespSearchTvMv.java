/*
 * Response type whose BaseResponse payload is an EchoResult parameterized by MTvMvMedia.
 */
package com.ixronix.echo.data.model2.search;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model2.tv.MTvMvMedia;

public class RespSearchTvMv extends BaseResponse<EchoResult<MTvMvMedia>> {
}
