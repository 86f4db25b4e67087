/*
 * Response type whose payload is a single MActiveChannel carried through BaseResponse.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

public class RespActiveChannel extends BaseResponse<MActiveChannel> {
}
