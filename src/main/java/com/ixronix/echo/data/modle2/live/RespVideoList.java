/*
 * Binds the generic BaseRespone2 response type to an MVideoList payload.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespVideoList extends BaseRespone2<MVideoList> {
}
