/*
 * Response type whose result payload is a list of events.
 */
package com.ixronix.echo.data.model2.huodong;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespHuoDongList extends BaseResponse<ArrayList<MEvent>> {


}
