/*
 * Binds the generic BaseRespone2 response type to an MEchoMall payload.
 */
package com.ixronix.echo.data.modle2.mall;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespEchoMall extends BaseRespone2<MEchoMall> {
}
