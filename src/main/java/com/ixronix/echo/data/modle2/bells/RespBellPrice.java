/*
 * Response wrapper whose payload is one MBellPrice price record.
 */
package com.ixronix.echo.data.modle2.bells;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespBellPrice extends BaseRespone2<MBellPrice> {
}
