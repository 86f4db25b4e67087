/*
 * Binds BaseRespone2 to MOrder; both limit member purchase responses extend this class.
 */
package com.ixronix.echo.data.modle2.vip;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespOrder extends BaseRespone2<MOrder> {

}
