/*
 * Binds BaseResponse to an ArrayList of MGameBeat, so this response class names that payload type.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespGameBeatList extends BaseResponse<ArrayList<MGameBeat>> {
}
