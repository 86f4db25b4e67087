/*
 * Response type binding BaseRespone2 to MCommendAppData as its payload, with no added members.
 */
package com.ixronix.echo.data.modle2.system;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespCommendApp extends BaseRespone2<MCommendAppData> {
}
