/*
 * Binds BaseRespone2 to a single MGameLevelUp, adding nothing else.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespGameLevelUp extends BaseRespone2<MGameLevelUp> {
}
