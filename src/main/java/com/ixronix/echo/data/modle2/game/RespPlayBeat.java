/*
 * Binds BaseRespone2 to a single MPlayBeat, adding nothing else.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespPlayBeat extends BaseRespone2<MPlayBeat> {

}
