/*
 * Provides a ResponseListener for BaseResponse whose error and response callbacks both do nothing,
 * so a caller can ignore the outcome.
 */
package com.ixronix.echo.ui.musicplay;

import com.android.volley.VolleyError;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.android.data.model.BaseResponse;

final class EmptyResponseListener implements ResponseListener<BaseResponse> {
    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public void deliverResponse(BaseResponse result) {

    }
}
