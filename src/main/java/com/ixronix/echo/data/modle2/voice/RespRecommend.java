package com.ixronix.echo.data.modle2.voice;

import com.ixronix.echo.data.EchoResult;
import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * 获取recommend接口响应
 */
public class RespRecommend extends BaseRespone2<EchoResult<MRecommend>> {
}
