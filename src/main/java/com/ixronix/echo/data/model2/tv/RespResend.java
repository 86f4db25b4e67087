/*
 * Response type whose payload is a Resend object; it declares nothing itself.
 */
package com.ixronix.echo.data.model2.tv;

import com.ixronix.android.data.model.BaseResponse;

public class RespResend extends BaseResponse<Resend> {
}
