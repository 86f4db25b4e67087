package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Response type whose payload is MLives. It adds no members of its own.
 */
public class RespLives extends BaseRespone2<MLives> {
}
