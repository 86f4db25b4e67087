/*
 * Response type whose BaseResponse payload is fixed to MQiniuTokenData.
 */
package com.ixronix.echo.data.model2.record;

import com.ixronix.android.data.model.BaseResponse;

public class RespQiniuToken extends BaseResponse<MQiniuTokenData> {
}
