/*
 * Response type binding BaseRespone2 to MSystem as its payload, with no added members.
 */
package com.ixronix.echo.data.modle2.system;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespSystem extends BaseRespone2<MSystem>{
}
