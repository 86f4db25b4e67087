/*
 * Response wrapper typed so its payload parses as EchoTvTrailerData.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespEchoTvTrailerList extends BaseRespone2<EchoTvTrailerData> {
}
