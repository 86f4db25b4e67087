package com.ixronix.echo.data.modle2.tv;

import com.ixronix.android.data.model.BaseResponse;

/**
 * TV弹幕
 */
public class RespDanmuOnTv extends BaseResponse<DanmuOnTv> {
}
