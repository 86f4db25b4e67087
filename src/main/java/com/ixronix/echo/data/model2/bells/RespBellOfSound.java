package com.ixronix.echo.data.model2.bells;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

/**
 * 音源下所有彩铃
 */

public class RespBellOfSound extends BaseResponse<ArrayList<MBells>> {
}
