/*
 * Binds BaseRespone2 to a single MStandings as its type argument.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespBeatBeyond extends BaseRespone2<MStandings> {
}
