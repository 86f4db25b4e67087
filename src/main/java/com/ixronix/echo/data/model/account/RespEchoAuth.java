package com.ixronix.echo.data.model.account;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Response wrapper whose payload is an MEchoAuth.
 */
public class RespEchoAuth extends BaseRespone2<MEchoAuth> {

}
