/*
 * Response wrapper typed so its payload parses as a single MMv.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespLive extends BaseRespone2<MMv> {
}
