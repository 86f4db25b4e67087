/*
 * Response wrapper typed so its payload parses as MGoodsList.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespGoodsList extends BaseRespone2<MGoodsList> {
}
