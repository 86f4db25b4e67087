/*
 * Response type whose BaseResponse payload is an EchoResult parameterized by MTopic.
 */
package com.ixronix.echo.data.model2.search;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model2.topic.MTopic;

public class RespSearchTopic extends BaseResponse<EchoResult<MTopic>> {
}
