/*
 * Response wrapper whose BaseRespone2 payload is one MComment object.
 */
package com.ixronix.echo.data.modle2.account;

import com.ixronix.echo.data.model.channel.MComment;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespComment extends BaseRespone2<MComment> {
}
