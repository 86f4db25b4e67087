package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.data.model2.vip.RespLimitMemberBuyByCash;
import com.ixronix.echo.data.model2.vip.RespLimitMemberBuyByCoins;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.utils.RequestManager;

/**
 * Orders of the limited (member) products in the older order flow, sent as PayApi sends them.
 */
public class LimitAmountApi extends PayApi {

    /**
     * Key of the UserState the coin screen is opened with.
     */
    public static final String CREATE_ORDER_FROM = ApiVip.CREATE_ORDER_FROM;

    public LimitAmountApi(String tag) {
        super(tag);
    }

    /**
     * A product order paid through channelId (1 Alipay, 2 WeChat Pay). count is the number bought
     * and renew whether it renews a membership; the order carries event and eventId when event is
     * above 0.
     */
    public BaseRequest<RespOrder> createOrder(TypedResponseListener listener, int channelId, String productId, int type,
                                              int from, int src, int count, int renew, int event, String eventId) {
        return buyProductFull((ResponseListener) listener, channelId, productId, type, null, null, from, src, event,
                eventId);
    }

    /**
     * A membership paid with coins, with no payment step.
     */
    public BaseRequest<BaseResponse> buyVipByGold(TypedResponseListener listener, int channelId, int productId, int type,
                                                  int from, int src, int count, int event) {
        return createOrderByCoins((ResponseListener) listener, channelId, String.valueOf(productId), type, null, null,
                from, src);
    }

    public BaseRequest<RespLimitMemberBuyByCash> createLimitAmountOrderByCash(TypedResponseListener listener,
            String seriesId, String memberId, String phone, String address, String consignee, String channelId,
            int from, int src) {
        BaseRequest<RespLimitMemberBuyByCash> request = new BaseRequest<RespLimitMemberBuyByCash>(1,
                getBaseUrl() + "/pay/limit-member-buy-by-cash", listener, RespLimitMemberBuyByCash.class);
        addMember(request, seriesId, memberId, phone, address, consignee);
        request.addFormParam("channel_id", channelId);
        request.addFormParam("from", from);
        request.addFormParam("src", src);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespLimitMemberBuyByCoins> createLimitAmountOrderByCoins(TypedResponseListener listener,
            String seriesId, String memberId, String phone, String address, String consignee) {
        BaseRequest<RespLimitMemberBuyByCoins> request = new BaseRequest<RespLimitMemberBuyByCoins>(1,
                getBaseUrl() + "/pay/limit-member-buy-by-coins", listener, RespLimitMemberBuyByCoins.class);
        addMember(request, seriesId, memberId, phone, address, consignee);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    private static void addMember(BaseRequest request, String seriesId, String memberId, String phone, String address,
                                  String consignee) {
        request.addFormParam("series_id", seriesId);
        request.addFormParam("member_id", memberId);
        request.addFormParam("phone", phone);
        request.addFormParam("address", address);
        request.addFormParam("consignee", consignee);
    }
}
