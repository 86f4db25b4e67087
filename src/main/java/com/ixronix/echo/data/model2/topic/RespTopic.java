/*
 * Response type carrying one MTopic as its payload, with no members of its own.
 */
package com.ixronix.echo.data.model2.topic;

import com.ixronix.android.data.model.BaseResponse;

public class RespTopic extends BaseResponse<MTopic> {

}
