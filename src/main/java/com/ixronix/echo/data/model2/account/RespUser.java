package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseResponse;

/**
 * Response wrapper whose payload is an MUserResult, pairing an account with its statistics.
 */
public class RespUser extends BaseResponse<MUserResult> {
}
