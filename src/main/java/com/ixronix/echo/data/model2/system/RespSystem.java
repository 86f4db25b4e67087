package com.ixronix.echo.data.model2.system;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 系统信息
 *
 *
 */
public class RespSystem extends BaseResponse<MSystem> {
}
