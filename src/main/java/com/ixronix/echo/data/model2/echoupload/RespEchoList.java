/*
 * Typed response wrapper binding BaseResponse to MEchoList, adding no members.
 */
package com.ixronix.echo.data.model2.echoupload;

import com.ixronix.android.data.model.BaseResponse;

public class RespEchoList extends BaseResponse<MEchoList> {
}
