/*
 * Response type whose payload is an EchoResult of GdEchoTag items; it adds no members.
 */
package com.ixronix.echo.data.model2.tag;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.gdmodel.GdEchoTag;

public class RespTagList extends BaseResponse<EchoResult<GdEchoTag>> {

}
