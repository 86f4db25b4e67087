/*
 * Subclass of BaseRespone2 that fixes the type argument to FdnAuthData, so the argument stays
 * readable by reflection.
 */
package com.ixronix.echo.data.modle2.fdn;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespFdnAuth extends BaseRespone2<FdnAuthData> {
}
