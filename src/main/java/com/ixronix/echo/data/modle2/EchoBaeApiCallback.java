package com.ixronix.echo.data.modle2;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Alias of IApi for BaseRespone2 results, adding no methods.
 */
public interface EchoBaeApiCallback<T extends BaseRespone2> extends IApi<T> {
}
