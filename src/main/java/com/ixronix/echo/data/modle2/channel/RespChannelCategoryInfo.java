/*
 * Binds BaseRespone2 to an MChannelCategory payload as a concrete response type.
 */
package com.ixronix.echo.data.modle2.channel;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespChannelCategoryInfo extends BaseRespone2<MChannelCategory> {
}
