package com.ixronix.echo.data.modle2.tv;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Tv info
 *
 */
public class RespTvInfo extends BaseRespone2<TvInfoModel> {
}
