/*
 * Binds BaseRespone2 to MChanneldetailResult, the same payload RespMyChannelDetail carries.
 */
package com.ixronix.echo.data.modle2.channel;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespChannelDetailInfo extends BaseRespone2<MChanneldetailResult> {

}
