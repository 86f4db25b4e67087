/*
 * Binds BaseResponse to an MVoiceList as its result type.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseResponse;

public class RespVoiceList2 extends BaseResponse<MVoiceList> {
}
