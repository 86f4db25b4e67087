package com.ixronix.echo.data.model2.system;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 版本更新信息返回包
 *
 */
public class RespUpdateVersion extends BaseResponse<MUpdateVersion> {
}
