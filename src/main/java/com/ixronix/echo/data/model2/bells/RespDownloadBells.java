/*
 * Response envelope whose payload is one MDownloadBells download record.
 */
package com.ixronix.echo.data.model2.bells;

import com.ixronix.android.data.model.BaseResponse;

public class RespDownloadBells extends BaseResponse<MDownloadBells> {
}
