/*
 * Response type whose payload is a single String, used for typed parsing.
 */
package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseResponse;

public class RespString extends BaseResponse<String> {
}
