/*
 * Response envelope whose payload is a list of MLiveGift records.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespLiveGift extends BaseResponse<ArrayList<MLiveGift>> {}
