package com.ixronix.echo.data.modle2.echotv;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Fixes the BaseRespone2 payload type to EchoTvHomeResult and adds no members.
 */
public class RespEchoTvList extends BaseRespone2<EchoTvHomeResult> {
}
