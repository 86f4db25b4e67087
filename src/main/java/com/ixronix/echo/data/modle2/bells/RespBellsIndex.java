/*
 * Response wrapper whose payload is the MBellsIndex lists and discount.
 */
package com.ixronix.echo.data.modle2.bells;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespBellsIndex extends BaseRespone2<MBellsIndex> {
}
