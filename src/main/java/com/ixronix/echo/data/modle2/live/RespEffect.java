/*
 * Response wrapper typed so its payload parses as MEffectData.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.emotion.MEffectData;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespEffect extends BaseRespone2<MEffectData> {
}
