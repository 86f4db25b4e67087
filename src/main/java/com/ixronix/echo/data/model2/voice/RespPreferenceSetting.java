/*
 * Binds BaseResponse to an ArrayList of MLabelList as its result type.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespPreferenceSetting extends BaseResponse<ArrayList<MLabelList>> {
}
