/*
 * Response wrapper whose BaseResponse payload is a list of MLimitMemberList.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespLimitMemberList extends BaseResponse<ArrayList<MLimitMemberList>> {
}
