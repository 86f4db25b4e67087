/*
 * Response wrapper whose BaseResponse payload is a single MVerified.
 */
package com.ixronix.echo.data.model2.verified;

import com.ixronix.android.data.model.BaseResponse;

public class RespVerified extends BaseResponse<MVerified> {
}
