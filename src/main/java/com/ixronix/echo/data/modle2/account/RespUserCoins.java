/*
 * Response wrapper whose BaseRespone2 payload is one ResultUserCoins object.
 */
package com.ixronix.echo.data.modle2.account;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespUserCoins extends BaseRespone2<ResultUserCoins> {
}
