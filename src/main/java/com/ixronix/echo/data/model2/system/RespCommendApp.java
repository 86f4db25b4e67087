/*
 * Response wrapper whose payload holds the recommended app entries.
 */
package com.ixronix.echo.data.model2.system;

import com.ixronix.android.data.model.BaseResponse;

public class RespCommendApp extends BaseResponse<MCommendAppData> {
}
