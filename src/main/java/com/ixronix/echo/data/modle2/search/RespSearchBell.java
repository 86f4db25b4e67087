/*
 * Response type for a bell search, whose data is an EchoResult holding MBells entries.
 */
package com.ixronix.echo.data.modle2.search;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.modle2.bells.MBells;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespSearchBell extends    BaseRespone2<EchoResult<MBells>> {
}
