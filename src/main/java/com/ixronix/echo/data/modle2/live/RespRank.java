/*
 * Response wrapper typed so its payload parses as ResultRank.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespRank extends BaseRespone2<ResultRank> {
}
