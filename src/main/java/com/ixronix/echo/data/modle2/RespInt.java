/*
 * Response wrapper whose BaseRespone2 payload is a single Integer value.
 */
package com.ixronix.echo.data.modle2;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespInt extends BaseRespone2<Integer> {
}
