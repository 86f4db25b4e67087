/*
 * Response wrapper typed so its payload parses as MGoodsInfoProperty.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespGoodsInfoProperty extends BaseRespone2<MGoodsInfoProperty> {
}
