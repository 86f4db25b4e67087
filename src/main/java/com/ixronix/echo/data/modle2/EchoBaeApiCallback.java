package com.ixronix.echo.data.modle2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.ResponseListener;

/**
 * Alias of IApi for BaseResponse results, adding no methods. It is the same callback as the newer
 * clients' ResponseListener (same two methods), so one instance serves both kinds of api class.
 */
public interface EchoBaeApiCallback<T extends BaseResponse> extends IApi<T>, ResponseListener<T> {
}
