/*
 * Listener contract giving a typed BaseResponse subtype on success and Volley errors via
 * ErrorListener.
 */
package com.ixronix.echo.data.model2;

import com.android.volley.Response;
import com.ixronix.android.data.model.BaseResponse;

public interface TypedResponseListener<T extends BaseResponse> extends Response.ErrorListener {
    void deliverResponse(T response);
}
