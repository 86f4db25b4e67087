/*
 * Response type whose BaseResponse payload is fixed to ReactResult.
 */
package com.ixronix.echo.data.model2.react;

import com.ixronix.android.data.model.BaseResponse;

public class RespReactUpdate extends BaseResponse<ReactResult> {
}
