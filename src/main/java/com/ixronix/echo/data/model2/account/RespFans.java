package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;

/**
 * 粉丝 返回结果包装类
 */
public class RespFans extends BaseResponse<EchoResult<MFans>> {
}
