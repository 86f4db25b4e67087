/*
 * Response wrapper whose BaseRespone2 payload is a single plain String.
 */
package com.ixronix.echo.data.modle2.account;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespAccount3 extends BaseRespone2<String> {
}
