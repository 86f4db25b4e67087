/*
 * Response wrapper whose BaseResponse payload is a list of MVoiceDetails sounds.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

public class RespDownloadSound extends BaseResponse<ArrayList<MVoiceDetails>> {
}
