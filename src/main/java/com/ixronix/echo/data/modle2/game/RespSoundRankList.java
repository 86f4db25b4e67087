/*
 * Binds BaseRespone2 to a single MSoundRankList, adding nothing else.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespSoundRankList  extends BaseRespone2<MSoundRankList> {

}
