/*
 * Response wrapper whose BaseRespone2 payload is one ResultDistrict object.
 */
package com.ixronix.echo.data.modle2.account;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespDistrict extends BaseRespone2<ResultDistrict> {
}
