package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseResponse;

/**
 * Response wrapper whose payload is a plain String value.
 */
public class RespAccount3 extends BaseResponse<String> {

}
