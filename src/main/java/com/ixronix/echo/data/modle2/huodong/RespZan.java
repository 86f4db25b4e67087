/*
 * Response type whose BaseRespone2 payload is a single string.
 */
package com.ixronix.echo.data.modle2.huodong;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespZan extends BaseRespone2<String> {
}
