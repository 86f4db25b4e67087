/*
 * Response type whose payload is a single MIndexTab tab list.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

public class RespIndexTabs extends BaseResponse<MIndexTab> {

}
