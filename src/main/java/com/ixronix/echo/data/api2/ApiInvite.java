/*
 * Queues a single request to /invite/info, built with 1 and no parameters, whose reply is parsed
 * into RespInvite and delivered through the caller's callback.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.invite.RespInvite;
import com.garvobex.utils.RequestUtils;

public class ApiInvite extends EchoApi2 {

    public ApiInvite(String pReqId) {
        super(pReqId);
    }

    /**
     * 获取邀请码
     */
    public BaseRequest<RespInvite> getInviteCode(EchoBaeApiCallback<RespInvite> pCallback) {

        String url = serverUrlApi() + "/invite/info";
        BaseRequest<RespInvite> request = new BaseRequest<RespInvite>(1, url, pCallback, RespInvite.class);

        RequestUtils.add(request, getTag());
        return request;
    }

}
