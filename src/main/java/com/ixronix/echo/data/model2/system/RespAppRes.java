/*
 * Response wrapper whose payload is the list of language resources.
 */
package com.ixronix.echo.data.model2.system;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespAppRes extends BaseResponse<ArrayList<AppRes>> {
}
