/*
 * Response wrapper whose BaseRespone2 payload is one MNoticeSetting object.
 */
package com.ixronix.echo.data.modle2.account;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespNoticeSetting extends BaseRespone2<MNoticeSetting> {
}
