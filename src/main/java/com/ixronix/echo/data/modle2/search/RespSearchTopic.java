/*
 * Binds BaseRespone2 to an EchoResult wrapper whose type argument is MTopic.
 */
package com.ixronix.echo.data.modle2.search;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.modle2.topic.MTopic;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespSearchTopic extends BaseRespone2<EchoResult<MTopic>> {
}
