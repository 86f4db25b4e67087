/*
 * Concrete BaseRespone2 whose payload is MChannelData with its three channel groups.
 */
package com.ixronix.echo.data.modle2.channel;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespHotNewMineList extends BaseRespone2<MChannelData> {

}
