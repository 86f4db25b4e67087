/*
 * Response wrapper whose BaseRespone2 payload is one MLikeSounds object.
 */
package com.ixronix.echo.data.modle2.account;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespLikeSound extends BaseRespone2<MLikeSounds> {
}
