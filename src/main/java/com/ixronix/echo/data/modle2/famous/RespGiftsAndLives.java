package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Fixes the BaseRespone2 payload type to GiftsAndLives and adds no members.
 */
public class RespGiftsAndLives extends BaseRespone2<GiftsAndLives> {

}
