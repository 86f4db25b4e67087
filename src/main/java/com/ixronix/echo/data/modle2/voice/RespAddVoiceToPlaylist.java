/*
 * Typed response wrapper carrying a list of AddVoiceModel entries.
 */
package com.ixronix.echo.data.modle2.voice;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespAddVoiceToPlaylist extends BaseRespone2 <ArrayList<AddVoiceModel>>{
}
