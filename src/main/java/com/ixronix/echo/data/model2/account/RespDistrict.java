package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseResponse;

/**
 * Response wrapper whose payload is a ResultDistrict object.
 */
public class RespDistrict extends BaseResponse<ResultDistrict> {
}
