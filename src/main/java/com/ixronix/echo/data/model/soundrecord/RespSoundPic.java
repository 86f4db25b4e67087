package com.ixronix.echo.data.model.soundrecord;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Response type whose payload is MSoundPicData; it adds nothing to BaseRespone2.
 */
public class RespSoundPic extends BaseRespone2<MSoundPicData> {

}
