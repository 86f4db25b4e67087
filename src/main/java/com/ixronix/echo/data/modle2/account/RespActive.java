/*
 * Response wrapper whose BaseRespone2 payload is an ArrayList of voice details.
 */
package com.ixronix.echo.data.modle2.account;

import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespActive extends BaseRespone2<ArrayList<MVoiceDetails>>{
}
