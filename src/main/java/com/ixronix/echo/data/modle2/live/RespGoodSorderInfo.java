/*
 * Response wrapper typed so its payload parses as ResultGoodSorderinfo.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespGoodSorderInfo extends BaseRespone2<ResultGoodSorderinfo> {
}
