package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Response type whose payload is MAllLives. It adds no members of its own.
 */
public class RespAllLives extends BaseRespone2<MAllLives> {
}
