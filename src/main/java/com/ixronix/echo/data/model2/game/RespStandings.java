/*
 * Binds BaseResponse to an ArrayList of MStandings, unlike RespBeatBeyond, which carries just one.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespStandings extends BaseResponse<ArrayList<MStandings>> {
}
