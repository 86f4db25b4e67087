/*
 * Response wrapper whose payload is the new interface reminder flags.
 */
package com.ixronix.echo.data.model2.system;

import com.ixronix.android.data.model.BaseResponse;

public class RespNewUIRemind extends BaseResponse<MNewUIRemind> {

}
