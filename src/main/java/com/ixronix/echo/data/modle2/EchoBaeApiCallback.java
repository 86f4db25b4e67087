package com.ixronix.echo.data.modle2;

import com.ixronix.android.data.model.BaseResponse;

/**
 * Alias of IApi for BaseResponse results, adding no methods.
 */
public interface EchoBaeApiCallback<T extends BaseResponse> extends IApi<T> {
}
