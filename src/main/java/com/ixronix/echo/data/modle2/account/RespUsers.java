/*
 * Response wrapper whose BaseRespone2 payload is an EchoResult holding MAccount entries.
 */
package com.ixronix.echo.data.modle2.account;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model.account.MAccount;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespUsers extends BaseRespone2<EchoResult<MAccount>> {
}
