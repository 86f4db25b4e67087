/*
 * Binds BaseRespone2 to a SoundGifMode payload, giving a non-generic response class.
 */
package com.ixronix.echo.data.modle2.channel;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespSoundGift extends BaseRespone2<SoundGifMode>  {
}
