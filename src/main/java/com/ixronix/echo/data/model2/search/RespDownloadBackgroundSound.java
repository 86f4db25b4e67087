/*
 * Response type whose BaseResponse payload is fixed to MDownloadBackgroundSound.
 */
package com.ixronix.echo.data.model2.search;

import com.ixronix.android.data.model.BaseResponse;

public class RespDownloadBackgroundSound extends BaseResponse<MDownloadBackgroundSound> {
}
