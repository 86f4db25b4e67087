package com.ixronix.echo.data.model2.user;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

/**
 * 绑定状态
 */

public class RespBindStatus extends BaseResponse<ArrayList<MThirdAccount>> {
}
