package com.ixronix.echo.data.modle2.explore;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model.account.MAccount;
import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Fixes the BaseRespone2 payload type to an EchoResult of MAccount entries.
 */
public class RespExplorePeople extends BaseRespone2<EchoResult<MAccount>> {

}
