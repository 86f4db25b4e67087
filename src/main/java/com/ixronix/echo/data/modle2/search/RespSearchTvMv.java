/*
 * Binds BaseRespone2 to an EchoResult wrapper whose type argument is MTvMvMedia.
 */
package com.ixronix.echo.data.modle2.search;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.modle2.tv.MTvMvMedia;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespSearchTvMv extends BaseRespone2<EchoResult<MTvMvMedia>> {
}
