/*
 * Fixes the generic BaseResponse payload type to Mitc, adding no members.
 */
package com.ixronix.echo.data.model2.mitc;

import com.ixronix.android.data.model.BaseResponse;

public class RespMitc extends BaseResponse<Mitc> {
}
