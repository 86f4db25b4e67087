/*
 * Response type whose result payload is one InviteModel, holding a code and a URL.
 */
package com.ixronix.echo.data.model2.invite;

import com.ixronix.android.data.model.BaseResponse;

public class RespInvite extends BaseResponse<InviteModel> {

}
