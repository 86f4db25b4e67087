/*
 * Response type carrying an EchoResult of MRankUser entries for a ranked user list.
 */
package com.ixronix.echo.data.modle2.user;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model.account.MRankUser;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespRankUsers extends BaseRespone2<EchoResult<MRankUser>>{
}
