/*
 * Response wrapper typed so its payload parses as MLiveTabAll.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespLiveTabAll extends BaseRespone2<MLiveTabAll> {
}
