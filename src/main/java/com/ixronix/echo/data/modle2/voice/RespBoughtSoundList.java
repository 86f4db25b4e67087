package com.ixronix.echo.data.modle2.voice;

import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

/**
 * 我的已购音乐响应类
 */
public class RespBoughtSoundList extends BaseRespone2<ArrayList<BoughtSoundModel>> {
}
