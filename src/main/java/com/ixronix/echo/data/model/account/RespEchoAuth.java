/*
 * Response wrapper whose payload is a single MEchoAuth.
 */
package com.ixronix.echo.data.model.account;

import com.ixronix.android.data.model.BaseResponse;

public class RespEchoAuth extends BaseResponse<MEchoAuth> {

}
