/*
 * Response wrapper whose BaseRespone2 payload is one MUserResult object.
 */
package com.ixronix.echo.data.modle2.account;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespUser extends BaseRespone2<MUserResult> {
}
