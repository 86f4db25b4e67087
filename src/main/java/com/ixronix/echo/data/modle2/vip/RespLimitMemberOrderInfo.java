/*
 * Binds BaseRespone2 to a single MLimitMemberOrderInfo payload.
 */
package com.ixronix.echo.data.modle2.vip;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespLimitMemberOrderInfo extends BaseRespone2<MLimitMemberOrderInfo> {

}
