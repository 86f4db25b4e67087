/*
 * Typed response wrapper carrying AddVoiceModel entries inside an EchoResult.
 */
package com.ixronix.echo.data.modle2.voice;

import com.ixronix.echo.data.EchoResult;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespPlaylistVoiceList extends BaseRespone2<EchoResult<AddVoiceModel>>{
}
