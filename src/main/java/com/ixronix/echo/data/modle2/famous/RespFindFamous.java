package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Response type whose payload is MFindFamous. It adds no members of its own.
 */
public class RespFindFamous extends BaseRespone2<MFindFamous> {

}
