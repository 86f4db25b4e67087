/*
 * Response type whose BaseResponse payload is an MCopyrightList.
 */
package com.ixronix.echo.data.model2.copyright;

import com.ixronix.android.data.model.BaseResponse;

public class RespCopyrigth extends BaseResponse<MCopyrightList> {

}
