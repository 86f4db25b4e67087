package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

/**
 * Response wrapper whose payload is a list of MNotice entries.
 */
public class RespNotice extends BaseResponse<ArrayList<MNotice>> {
}
