/*
 * Fetches the current invite info: builds a method-1 BaseRequest to /invite/info with no
 * parameters, queues it through RequestManager under the client's tag and returns it.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.invite.RespInvite;
import com.ixronix.echo.utils.RequestManager;

public class InviteApi extends ApiClient {

    public InviteApi(String baseUrl) {
        super(baseUrl);
    }



    public BaseRequest<RespInvite> getInviteInfo(ResponseListener<RespInvite> listener){
        String url = getBaseUrl()+"/invite/info";
        BaseRequest<RespInvite> request = new BaseRequest<>(1,url,listener,RespInvite.class);
        RequestManager.addRequest(request,getTag());
        return request;
    }

}
