/*
 * Concrete BaseRespone2 over MSceneType. RespMusicType declares the same type argument.
 */
package com.ixronix.echo.data.modle2.channel;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespSceneType extends BaseRespone2<MSceneType> {
}
