/*
 * Binds BaseRespone2 to a single MInitBeat, adding nothing else.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespInitBeat extends BaseRespone2<MInitBeat> {

}
