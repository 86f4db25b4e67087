package com.ixronix.echo.data.modle2.tv;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * TV弹幕
 */
public class RespDanmuOnTv extends BaseRespone2<DanmuOnTv> {
}
