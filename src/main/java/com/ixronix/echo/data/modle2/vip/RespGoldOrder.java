/*
 * Binds BaseRespone2 to a single MGoldOrder payload.
 */
package com.ixronix.echo.data.modle2.vip;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespGoldOrder extends BaseRespone2<MGoldOrder> {
}
