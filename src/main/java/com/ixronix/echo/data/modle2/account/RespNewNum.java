/*
 * Response wrapper whose BaseRespone2 payload is one MNewNum object.
 */
package com.ixronix.echo.data.modle2.account;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespNewNum extends BaseRespone2<MNewNum> {
}
