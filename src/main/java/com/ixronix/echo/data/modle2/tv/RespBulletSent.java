package com.ixronix.echo.data.modle2.tv;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * 发送弹幕
 */
public class RespBulletSent extends BaseRespone2<BulletSent> {
}
