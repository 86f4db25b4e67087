/*
 * Response wrapper whose payload is a raw list with no element type.
 */
package com.ixronix.echo.data.model2.system;

import com.ixronix.android.data.model.BaseResponse;

import java.util.List;

public class RespSwitchUI extends BaseResponse<List> {
}
