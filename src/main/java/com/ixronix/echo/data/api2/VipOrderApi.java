/*
 * Creates VIP purchase orders on top of PayApi. buyRequest only constructs a method-1 request for
 * /pay/buy. createVipOrder fills that request with the order fields and queues it through
 * RequestManager under the client's tag, so building must always be followed by that queue step.
 */
package com.ixronix.echo.data.api2;

import android.text.TextUtils;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.utils.RequestManager;

public class VipOrderApi extends PayApi {

    public VipOrderApi(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Builds the request without queueing it; the caller must add the params and call
     * RequestManager.addRequest.
     */
    private BaseRequest<RespOrder> buyRequest(ResponseListener<RespOrder> listener) {
        String url = getBaseUrl()+"/pay/buy";
        return new BaseRequest<>(1, url, listener, RespOrder.class);
    }
    public BaseRequest<RespOrder> createVipOrder(ResponseListener<RespOrder> listener,String channel_id, String product_id, int type, String famous_user_id, String sound_id, int from, int src, String event, String eventId, String coupon_id,String group_level_id){
        BaseRequest<RespOrder> request = buyRequest(listener);
        request.addParam("channel_id",channel_id);
        request.addParam("product_id",product_id);
        request.addParam("type",type);
        request.addParam("famous_user_id",famous_user_id);
        request.addParam("sound_id",sound_id);
        request.addParam("coupon_id",coupon_id);
        request.addParam("group_level_id",group_level_id);
        request.addParam("from",from);
        request.addParam("src",src);
        // event controls both keys: event_id is sent only when event is non-empty, and eventId is
        // not checked itself, so event "" with eventId "7" sends neither.
        if(!TextUtils.isEmpty(event)) {
            request.addParam("event", event);
            request.addParam("event_id", eventId);
        }
        RequestManager.addRequest(request,getTag());
        return request;
    }
}
