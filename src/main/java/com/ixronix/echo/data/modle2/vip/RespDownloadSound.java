/*
 * Response whose data is a list of MVoiceDetails, one per downloadable sound.
 */
package com.ixronix.echo.data.modle2.vip;

import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespDownloadSound extends BaseRespone2<ArrayList<MVoiceDetails>> {
}
