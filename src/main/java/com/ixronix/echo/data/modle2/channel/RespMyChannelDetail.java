/*
 * Binds BaseRespone2 to MChanneldetailResult, sharing the payload with RespChannelDetailInfo.
 */
package com.ixronix.echo.data.modle2.channel;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespMyChannelDetail extends BaseRespone2<MChanneldetailResult> {

}
