/*
 * Response wrapper whose payload is one MBellsList object.
 */
package com.ixronix.echo.data.modle2.bells;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespBellList extends BaseRespone2<MBellsList> {
}
