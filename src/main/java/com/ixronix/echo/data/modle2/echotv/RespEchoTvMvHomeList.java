package com.ixronix.echo.data.modle2.echotv;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Fixes the BaseRespone2 payload type to EchoTvMvHomeResult and adds no members.
 */
public class RespEchoTvMvHomeList extends BaseRespone2<EchoTvMvHomeResult> {
}
