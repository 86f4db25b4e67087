/*
 * Response type whose BaseRespone2 payload is an InviteModel.
 */
package com.ixronix.echo.data.modle2.invite;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespInvite extends BaseRespone2<InviteModel> {
}
