package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.channel.MComment;

/**
 * Response wrapper whose payload is a single MComment object.
 */
public class RespComment extends BaseResponse<MComment> {
}
