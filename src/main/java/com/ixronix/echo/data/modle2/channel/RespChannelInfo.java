package com.ixronix.echo.data.modle2.channel;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Fixes the BaseRespone2 payload type to MChannelInfoData and adds no members.
 */
public class RespChannelInfo extends BaseRespone2<MChannelInfoData> {

}
