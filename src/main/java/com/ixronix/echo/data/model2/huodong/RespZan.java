/*
 * Response type whose result payload is a single plain string.
 */
package com.ixronix.echo.data.model2.huodong;

import com.ixronix.android.data.model.BaseResponse;

public class RespZan extends BaseResponse<String> {

}
