package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseResponse;

/**
 * Response wrapper whose payload holds the MNewNum badge counters.
 */
public class RespNewNum extends BaseResponse<MNewNum> {
}
