/*
 * Binds BaseRespone2 to a single MGetFlag, adding nothing else.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespGetFlag extends BaseRespone2<MGetFlag> {

}
