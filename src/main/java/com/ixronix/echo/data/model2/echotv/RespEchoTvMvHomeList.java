/*
 * Typed response wrapper binding BaseResponse to EchoTvMvHomeResult, adding no members.
 */
package com.ixronix.echo.data.model2.echotv;

import com.ixronix.android.data.model.BaseResponse;

public class RespEchoTvMvHomeList extends BaseResponse<EchoTvMvHomeResult> {
}
