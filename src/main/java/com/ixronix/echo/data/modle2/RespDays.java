/*
 * Response wrapper whose BaseRespone2 payload is one MDays object.
 */
package com.ixronix.echo.data.modle2;

import com.ixronix.echo.data.modle2.vip.MDays;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespDays extends BaseRespone2<MDays> {
}
