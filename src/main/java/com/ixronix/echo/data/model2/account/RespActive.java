package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

/**
 * Response wrapper whose payload is a list of MVoiceDetails sound items.
 */
public class RespActive extends BaseResponse<ArrayList<MVoiceDetails>>{

}
