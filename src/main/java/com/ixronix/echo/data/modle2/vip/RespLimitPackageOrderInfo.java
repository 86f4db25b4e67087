/*
 * Binds BaseRespone2 to a single LimitPackageOrderInfo payload.
 */
package com.ixronix.echo.data.modle2.vip;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespLimitPackageOrderInfo extends BaseRespone2<LimitPackageOrderInfo> {

}
