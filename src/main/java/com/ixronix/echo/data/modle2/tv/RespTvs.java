package com.ixronix.echo.data.modle2.tv;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Get all tvs && recommend channels && weeks tvs
 *
 */
public class RespTvs extends BaseRespone2<TvsResult> {
}
