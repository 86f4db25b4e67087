/*
 * Response wrapper typed so its payload is a single Integer.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespSitcomLike extends BaseRespone2<Integer> {

}
