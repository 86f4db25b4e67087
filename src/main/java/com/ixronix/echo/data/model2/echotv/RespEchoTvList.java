/*
 * Typed response wrapper binding BaseResponse to EchoTvHomeResult, adding no members.
 */
package com.ixronix.echo.data.model2.echotv;

import com.ixronix.android.data.model.BaseResponse;

public class RespEchoTvList extends BaseResponse<EchoTvHomeResult> {
}
