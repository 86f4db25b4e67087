/*
 * Response type binding BaseResponse to an EchoResult of MVoiceDetails, so the payload parses as
 * voice detail items.
 */
package com.ixronix.echo.data.model2.explore;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class RespExploreHot extends BaseResponse<EchoResult<MVoiceDetails>> {
}
