package com.ixronix.echo.data.modle2.tv;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Response envelope whose payload is a Resend object.
 */
public class RespResend extends BaseRespone2<Resend> {
}
