/*
 * Response type whose data is a single MVerified object.
 */
package com.ixronix.echo.data.modle2.verified;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespVerified extends BaseRespone2<MVerified> {

}
