/*
 * Extends BaseRespone2 with no type argument, so its payload is untyped.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespLiveVirtureGift extends BaseRespone2 {
}
