/*
 * Response wrapper typed so its payload parses as MLiveChannel.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespLiveInfo extends BaseRespone2<MLiveChannel> {

}
