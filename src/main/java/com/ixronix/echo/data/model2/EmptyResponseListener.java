/*
 * A response listener whose success and error callbacks both do nothing, for places that need a
 * listener but ignore the outcome.
 */
package com.ixronix.echo.data.model2;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;

public class EmptyResponseListener<T extends BaseResponse > implements ResponseListener<T> {
    @Override
    public void deliverResponse(T response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }


    public static EmptyResponseListener create() {
        return new EmptyResponseListener();
    }
}
