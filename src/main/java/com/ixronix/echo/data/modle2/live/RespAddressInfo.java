/*
 * Response wrapper typed so its payload is a list of MAddressInfo.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.List;

public class RespAddressInfo extends BaseRespone2<List<MAddressInfo>>{
}
