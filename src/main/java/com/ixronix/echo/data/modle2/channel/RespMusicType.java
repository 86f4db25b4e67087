/*
 * Binds BaseRespone2 to MSceneType, the same payload as RespSceneType.
 */
package com.ixronix.echo.data.modle2.channel;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespMusicType extends BaseRespone2<MSceneType> {
}
