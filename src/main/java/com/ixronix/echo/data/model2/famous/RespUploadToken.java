/*
 * Binds BaseResponse to DataModel of UploadToken and adds no members.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseResponse;

public class RespUploadToken extends BaseResponse<DataModel<UploadToken>> {
}
