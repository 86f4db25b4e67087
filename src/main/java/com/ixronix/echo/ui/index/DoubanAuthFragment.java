/*
 * Finishes a Douban login in a web view. A code handed to getToken is exchanged for a token
 * through the Volley-based DoubanApi. On success a DOUBAN_AUTH event is posted, the token is saved
 * and the fragment closes; any error closes it too.
 */
package com.ixronix.echo.ui.index;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.DoubanApi;
import com.ixronix.echo.data.api2.RespDoubanAuth;
import com.ixronix.echo.data.model2.ResponseListener;

public class DoubanAuthFragment extends EchoWebViewFragment {
    @Override
    public void authError(String error) {
        finish();
    }

    @Override
    public void getToken(String code) {
        DoubanApi api = new DoubanApi(getVolleyTag());
        ResponseListener l = new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                // The response is cast to RespDoubanAuth, so the API must deliver that type.
                handleAuthResponse((RespDoubanAuth) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                DoubanAuthFragment.this.authError(String.valueOf(error));
            }

            public void handleAuthResponse(RespDoubanAuth auth) {
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.DOUBAN_AUTH);
                DoubanApi.saveToken(auth);
                DoubanAuthFragment.this.finish();
            }
        };
        api.requestToken(l, "authorization_code", code);
    }
}
