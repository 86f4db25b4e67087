package com.ixronix.echo.data.modle2;

import com.android.volley.Response;
import com.ixronix.android.data.model.BaseResponse;

/**
 * Callback of a BaseRequest: the parsed result arrives in deliverResponse, errors through
 * Volley's onErrorResponse.
 */
public interface IApi<T extends BaseResponse> extends Response.ErrorListener {
    void deliverResponse(T response);
}
