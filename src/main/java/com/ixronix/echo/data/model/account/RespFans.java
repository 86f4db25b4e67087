package com.ixronix.echo.data.model.account;

import com.ixronix.echo.data.EchoResult;
import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Response whose payload is an EchoResult list of MFans.
 */
public class RespFans extends BaseRespone2<EchoResult<MFans>> {

}
