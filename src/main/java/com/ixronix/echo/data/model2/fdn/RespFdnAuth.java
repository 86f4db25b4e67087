/*
 * Binds BaseResponse to FdnAuthData and adds no members of its own.
 */
package com.ixronix.echo.data.model2.fdn;

import com.ixronix.android.data.model.BaseResponse;

public class RespFdnAuth extends BaseResponse<FdnAuthData> {

}
