/*
 * Typed response wrapper whose result is a single MVoiceList object.
 */
package com.ixronix.echo.data.modle2.voice;

import com.ixronix.echo.data.model.voice.MVoiceList;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespVoiceList2 extends BaseRespone2<MVoiceList> {}
