package com.ixronix.echo.data.modle2.voice;

import com.ixronix.echo.GdPlaylist;
import com.ixronix.echo.data.EchoResult;
import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * 播放列表接口响应信息
 */
public class RespPlaylists extends BaseRespone2<EchoResult<GdPlaylist>>{
}
