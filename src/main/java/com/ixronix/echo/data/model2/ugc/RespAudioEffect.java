/*
 * Response type whose payload is a FilterConfig.
 */
package com.ixronix.echo.data.model2.ugc;

import com.ixronix.android.data.model.BaseResponse;

public class RespAudioEffect extends BaseResponse<FilterConfig> {

}
