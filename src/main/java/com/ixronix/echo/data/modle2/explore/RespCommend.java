package com.ixronix.echo.data.modle2.explore;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Response type whose payload is MRecomend. It adds no members of its own.
 */
public class RespCommend extends BaseRespone2<MRecomend> {


}
