package com.ixronix.echo.ui.musicplay;

import com.android.volley.VolleyError;
import com.ixronix.echo.data.model2.ResponseListener;
import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * A listener that ignores both errors and results, for requests whose outcome is not needed.
 */
final class EmptyResponseListener implements ResponseListener<BaseRespone2> {
    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public void deliverResponse(BaseRespone2 result) {

    }
}
