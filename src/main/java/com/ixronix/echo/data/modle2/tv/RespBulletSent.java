package com.ixronix.echo.data.modle2.tv;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 发送弹幕
 */
public class RespBulletSent extends BaseResponse<BulletSent> {
}
