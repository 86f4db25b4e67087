package com.ixronix.echo.data.modle2.voice;

import com.ixronix.echo.GdPlaylist;
import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * 歌单信息接口响应
 */
public class RespPlaylist extends BaseRespone2<GdPlaylist> {}
