/*
 * Response wrapper typed so its payload parses as one MAddressInfo.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespAddAddress extends BaseRespone2<MAddressInfo>{
}
