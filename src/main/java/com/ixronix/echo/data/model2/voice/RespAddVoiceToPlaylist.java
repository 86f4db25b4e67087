/*
 * Binds BaseResponse to an ArrayList of AddVoiceModel as its result type.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespAddVoiceToPlaylist extends BaseResponse<ArrayList<AddVoiceModel>> {

}
