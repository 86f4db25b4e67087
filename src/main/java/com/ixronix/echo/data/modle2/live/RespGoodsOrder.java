/*
 * Response wrapper typed so its payload parses as MGoodsOrder.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespGoodsOrder extends BaseRespone2<MGoodsOrder> {
}
