/*
 * Response wrapper whose BaseRespone2 payload is one MWechatUser object.
 */
package com.ixronix.echo.data.modle2;

import com.garvobex.utils.net.respone.BaseRespone2;

public class WechatAuthResp extends BaseRespone2<MWechatUser> {
}
