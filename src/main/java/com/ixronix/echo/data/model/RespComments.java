package com.ixronix.echo.data.model;

import com.ixronix.echo.data.model.voice.EchoBulletResult;
import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Response wrapper whose payload is an EchoBulletResult.
 */
public class RespComments extends BaseRespone2<EchoBulletResult> {

}
