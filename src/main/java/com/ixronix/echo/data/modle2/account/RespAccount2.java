/*
 * Response wrapper whose BaseRespone2 payload is one MAccount object.
 */
package com.ixronix.echo.data.modle2.account;

import com.ixronix.echo.data.model.account.MAccount;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespAccount2 extends BaseRespone2<MAccount> {
}
