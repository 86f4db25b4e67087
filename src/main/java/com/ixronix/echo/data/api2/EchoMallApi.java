/*
 * Client for the mall notification endpoint: one GET call that signs a timestamp parameter and
 * hands the parsed RespEchoMall to the listener.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.mall.RespEchoMall;
import com.ixronix.echo.utils.SignedParams;

public class EchoMallApi extends ApiClient {

    private static final String ECHO_MALL_PATH = "/notification/echo-mall";

    public EchoMallApi(String base_url) {
        super(base_url);
    }

    /**
     * The timestamp is passed through as given; this method neither formats nor checks it.
     */
    public BaseRequest getMallNotification(ResponseListener<RespEchoMall> listener,String timestamp) {
        SignedParams params=new SignedParams();
        params.add("timestamp",timestamp);
        return get(listener,RespEchoMall.class,ECHO_MALL_PATH,params);
    }
}
