/*
 * Response wrapper typed so its payload parses as MTabFamous.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespTabFamous extends BaseRespone2<MTabFamous> {
}
