/*
 * Response type binding BaseRespone2 to a single MTopic payload, with no added members.
 */
package com.ixronix.echo.data.modle2.topic;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespTopic extends BaseRespone2<MTopic> {}
