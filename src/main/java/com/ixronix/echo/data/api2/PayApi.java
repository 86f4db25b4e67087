/*
 * Builds the payment and membership HTTP requests. Each method builds a BaseRequest for one path
 * under the base URL and fills it with form or query parameters. It then registers the request
 * with RequestManager under this client's tag and returns it, while the result is delivered
 * through the listener. The three buyProduct overloads chain into buyProductFull, and each
 * supplies defaults for the arguments it leaves out. createOrder instead copies an arbitrary JSON
 * object into signed parameters and hands them to postPlain for a caller-chosen path.
 */
package com.ixronix.echo.data.api2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.data.model2.record.RespTransactionRecord;
import com.ixronix.echo.data.model2.vip.RespGoldOrder;
import com.ixronix.echo.data.model2.vip.RespLimitMemberBuyByCash;
import com.ixronix.echo.data.model2.vip.RespLimitMemberBuyByCoins;
import com.ixronix.echo.data.model2.vip.RespLimitMemberList;
import com.ixronix.echo.data.model2.vip.RespLimitMemberOrderInfo;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.data.model2.vip.RespProduct;
import com.ixronix.echo.data.model2.vip.RespVip;
import com.ixronix.echo.data.model2.vip.RespVipHistory;
import com.ixronix.echo.data.model2.vip.RespVipOffline;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.SignedParams;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own; the base URL given to the constructor and the tag are read back
 * through getBaseUrl and getTag from ApiClient.
 */
public class PayApi extends ApiClient {

    /**
     * Plain integer values used as fixed request arguments below. VALUE_1_ALT equals VALUE_1 and
     * VALUE_6_ALT equals VALUE_6, so using one in place of its twin changes nothing that is sent.
     */
    public static final int VALUE_0 = 0;

    public static final int VALUE_1 = 1;

    /**
     * buyProduct passes this as the from value, so that field goes out as 1.
     */
    public static final int VALUE_1_ALT = 1;

    public static final int VALUE_2 = 2;

    public static final int VALUE_3 = 3;

    public static final int VALUE_4 = 4;

    public static final int VALUE_5 = 5;

    public static final int VALUE_6 = 6;

    public static final int VALUE_6_ALT = 6;

    public static final int VALUE_9 = 9;

    public PayApi(String baseUrl) {
        super(baseUrl);
    }

    /**
     * The shortest buy overload fixes from to VALUE_1_ALT (1) and, through buyProductWithSource,
     * fixes event to 0. So buyProduct(l, 3, "p", 1, u, s, 2) posts channel_id=3, type=1, from=1
     * and src=2, and sends no event or event_id.
     */
    public BaseRequest<RespOrder> buyProduct(ResponseListener<RespOrder> listener, int channelId, String productId,
            int type, String famousUserId, String soundId, int src) {
        BaseRequest<RespOrder> request = buyProductWithSource(listener, channelId, productId, type, famousUserId, soundId, VALUE_1_ALT, src);
        return request;
    }

    /**
     * The middle overload keeps the caller's from but passes event 0 and a null event_id, which
     * buyProductFull treats as having no event.
     */
    public BaseRequest<RespOrder> buyProductWithSource(ResponseListener<RespOrder> listener, int channelId, String productId,
            int type, String famousUserId, String soundId, int from, int src) {
        BaseRequest<RespOrder> request = buyProductFull(listener, channelId, productId, type, famousUserId, soundId, from, src, 0, null);
        return request;
    }

    /**
     * Posts to /pay/buy with the seven product fields always added, even when a String argument is
     * null. How a null is encoded is decided inside addFormParam.
     */
    public BaseRequest<RespOrder> buyProductFull(ResponseListener<RespOrder> listener, int channelId, String productId,
            int type, String famousUserId, String soundId, int from, int src, int event, String event_id) {
        BaseRequest<RespOrder> request = new BaseRequest<RespOrder>(1, getBaseUrl() + "/pay/buy", listener, RespOrder.class);
        request.addFormParam("channel_id", channelId);
        request.addFormParam("product_id", productId);
        request.addFormParam("type", type);
        request.addFormParam("famous_user_id", famousUserId);
        request.addFormParam("sound_id", soundId);
        request.addFormParam("from", from);
        request.addFormParam("src", src);
        // Event fields are optional and travel together. Only a positive event adds both event and
        // event_id, so 0 or a negative value sends neither, and event_id is then ignored whatever
        // it holds.
        if (event > 0) {
            request.addFormParam("event", event);
            request.addFormParam("event_id", event_id);
        }
        // Every parameter is added before this hand-off, and the same request object is returned
        // as the caller's handle.
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Generic order call for a caller-chosen path. Each top-level key of extra becomes one signed
     * parameter whose value is read as a string, and the set is sent through postPlain, which
     * expects a RespOrder. The path is concatenated directly after the base URL, the same way the
     * fixed paths such as "/pay/buy" are.
     */
    public BaseRequest<RespOrder> createOrder(ResponseListener<RespOrder> listener, String path, JSONObject extra) {
        SignedParams params = SignedParams.of();
        Iterator<String> it = extra.keys();
        if (it != null) {
            while (it.hasNext()) {
                String key = it.next();
                // A key whose value getString rejects is logged and skipped rather than aborting
                // the loop, so the remaining keys are still sent. An empty extra produces an empty
                // parameter set.
                try {
                    params.add(key, extra.getString(key));
                } catch (JSONException ignore) {
                    ThrowableExtension.printStackTrace(ignore);
                }
            }
        }
        return postPlain(listener, RespOrder.class, getBaseUrl() + path, params);
    }

    /**
     * get vip center info
     * 获取会员中心信息
     */
    public BaseRequest<RespVip> getVipCenter(ResponseListener<RespVip> listener) {
        // Takes no parameters, so the request holds only the path and the RespVip type to parse
        // the reply into.
        BaseRequest<RespVip> request = new BaseRequest<RespVip>(0, getBaseUrl() + "/vip/center", listener, RespVip.class);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * 获取Vip产品列表
     *
     * @return BaseRequest<RespProduct>
     */
    public BaseRequest<RespProduct> getVipProducts(ResponseListener<RespProduct> listener) {
        // Uses code 1, like the form posts in this class, yet sets no parameters at all.
        BaseRequest<RespProduct> request = new BaseRequest<RespProduct>(1, getBaseUrl() + "/vip/products", listener, RespProduct.class);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * 用金币兑换会员
     *
     * @return BaseRequest<RespGoldOrder>
     */
    public BaseRequest<RespGoldOrder> buyMembershipWithCoins(ResponseListener<RespGoldOrder> listener, int product_id) {
        BaseRequest<RespGoldOrder> request = new BaseRequest<RespGoldOrder>(1, getBaseUrl() + "/vip/coins-for-membership", listener, RespGoldOrder.class);
        // Unlike buyProductFull, the parameters are collected in a SignedParams set and attached
        // in a single setFormParams call instead of one addFormParam call each.
        SignedParams params = SignedParams.of();
        params.add("product_id", product_id);
        request.setFormParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Coin counterpart of buyProductWithSource. It takes the same seven product fields but posts
     * them as one SignedParams set to /pay/create-order-by-coins, parses the reply only as a
     * BaseResponse, and has no event fields.
     */
    public BaseRequest<BaseResponse> createOrderByCoins(ResponseListener<BaseResponse> listener, int channelId, String productId, int type,
            String famousUserId, String soundId, int from, int src) {
        BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(1, getBaseUrl() + "/pay/create-order-by-coins", listener, BaseResponse.class);
        SignedParams params = SignedParams.of();
        params.add("channel_id", channelId);
        params.add("product_id", productId);
        params.add("type", type);
        params.add("famous_user_id", famousUserId);
        params.add("sound_id", soundId);
        params.add("from", from);
        params.add("src", src);
        request.setFormParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Sends sound_id, a fixed device_type of 2 and the share flag as query parameters on a code 0
     * request to /vip/download.
     */
    public BaseRequest<RespVipOffline> getVipDownload(ResponseListener<RespVipOffline> listener, String soundId, String comment, int is_share) {
        SignedParams paramsOld = SignedParams.of();
        paramsOld.add("sound_id", soundId);
        paramsOld.add("device_type", 2);
        paramsOld.add("share", is_share);

        BaseRequest<RespVipOffline> request = new BaseRequest<RespVipOffline>(0, getBaseUrl() + "/vip/download", listener, RespVipOffline.class);
        request.setQueryParams(paramsOld);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespVipHistory> getVipRecord(ResponseListener<RespVipHistory> listener, int page, int limit) {
        // Paged history where page and limit go out as form fields, unlike getTransactions, which
        // sends its paging as query parameters.
        BaseRequest<RespVipHistory> request = new BaseRequest<RespVipHistory>(1, getBaseUrl() + "/vip/record", listener, RespVipHistory.class);
        request.addFormParam("page", page);
        request.addFormParam("limit", limit);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespTransactionRecord> getTransactions(ResponseListener<RespTransactionRecord> listener, int tag, int page, int limit) {
        // tag is passed through unchanged, next to page and limit, as query parameters of a code 0
        // request.
        SignedParams paramsOld = SignedParams.of();
        paramsOld.add("tag", tag);
        paramsOld.add("page", page);
        paramsOld.add("limit", limit);

        BaseRequest<RespTransactionRecord> request = new BaseRequest<RespTransactionRecord>(0, getBaseUrl() + "/pay/transactions", listener,
                RespTransactionRecord.class);
        request.setQueryParams(paramsOld);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * 限定会员 列表
     */
    public BaseRequest<RespLimitMemberList> getLimitMemberList(ResponseListener<RespLimitMemberList> listener) {
        // Sends no parameters; only the path and the response type define this call.
        BaseRequest<RespLimitMemberList> request = new BaseRequest<RespLimitMemberList>(0, getBaseUrl() + "/pay/limit-member-list", listener,
                RespLimitMemberList.class);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * 限定会员 订单详情信息
     */
    public BaseRequest<RespLimitMemberOrderInfo> getLimitMemberOrderInfo(ResponseListener<RespLimitMemberOrderInfo> listener, String id) {
        BaseRequest<RespLimitMemberOrderInfo> request = new BaseRequest<RespLimitMemberOrderInfo>(1, getBaseUrl() + "/pay/limit-member-order-info", listener,
                RespLimitMemberOrderInfo.class);
        // The id argument is sent under the field name order_id.
        request.addFormParam("order_id", id);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * 现金购买限定会员商品
     */
    public BaseRequest<RespOrder> buyWithAddress(ResponseListener<RespOrder> listener, String series_id, String product_id, MAddressInfo info, int from,
            int src) {
        // Shares /pay/buy with buyProductFull but fixes channel_id to VALUE_4 (4) and type to
        // VALUE_2 (2). It adds series_id and the shipping fields from info instead of
        // famous_user_id and sound_id. info is dereferenced three times, so it must not be null.
        BaseRequest<RespOrder> request = new BaseRequest<RespOrder>(1, getBaseUrl() + "/pay/buy", listener, RespOrder.class);
        request.addFormParam("channel_id", VALUE_4);
        request.addFormParam("type", VALUE_2);
        request.addFormParam("series_id", series_id);
        request.addFormParam("product_id", product_id);
        request.addFormParam("phone", info.getPhone());
        // The address goes out as the single string that info.convertAddress returns, while phone
        // and consignee come straight from their getters.
        request.addFormParam("address", info.convertAddress());
        request.addFormParam("consignee", info.getConsignee());
        request.addFormParam("from", from);
        request.addFormParam("src", src);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespOrder> buyWithAddressAndSound(ResponseListener<RespOrder> listener, String series_id, String product_id, MAddressInfo info,
            int channel_id, String famous_user_id, String sound_id, int from, int src) {
        // Like buyWithAddress, but the caller chooses channel_id and also supplies famous_user_id
        // and sound_id; type stays fixed at 2.
        BaseRequest<RespOrder> request = new BaseRequest<RespOrder>(1, getBaseUrl() + "/pay/buy", listener, RespOrder.class);
        request.addFormParam("channel_id", channel_id);
        request.addFormParam("type", VALUE_2);
        request.addFormParam("series_id", series_id);
        request.addFormParam("product_id", product_id);
        request.addFormParam("phone", info.getPhone());
        request.addFormParam("address", info.convertAddress());
        request.addFormParam("consignee", info.getConsignee());
        request.addFormParam("channel_id", channel_id);
        request.addFormParam("famous_user_id", famous_user_id);
        request.addFormParam("sound_id", sound_id);
        request.addFormParam("from", from);
        request.addFormParam("src", src);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * 金币购买 会员资格
     */
    @Deprecated
    public BaseRequest<RespLimitMemberBuyByCoins> buyLimitMemberByCoins(ResponseListener<RespLimitMemberBuyByCoins> listener, String series_id,
            String member_id, MAddressInfo info, int from, int src) {
        // Deprecated coin purchase that posts series_id, member_id, the three shipping fields from
        // info, from and src to its own path. info must not be null.
        BaseRequest<RespLimitMemberBuyByCoins> request = new BaseRequest<RespLimitMemberBuyByCoins>(1, getBaseUrl()
                + "/pay/limit-member-buy-by-coins", listener, RespLimitMemberBuyByCoins.class);
        request.addFormParam("series_id", series_id);
        request.addFormParam("member_id", member_id);
        request.addFormParam("phone", info.getPhone());
        request.addFormParam("address", info.convertAddress());
        request.addFormParam("consignee", info.getConsignee());
        request.addFormParam("from", from);
        request.addFormParam("src", src);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * 现金购买 会员资格
     */
    @Deprecated
    public BaseRequest<RespLimitMemberBuyByCash> buyLimitMemberByCash(ResponseListener<RespLimitMemberBuyByCash> listener, String series_id,
            String member_id, MAddressInfo info, int channel_id, String famous_user_id, String sound_id, int from, int src) {
        // Cash variant of buyLimitMemberByCoins: the same fields plus channel_id, famous_user_id
        // and sound_id, posted to /pay/limit-member-buy-by-cash.
        BaseRequest<RespLimitMemberBuyByCash> request = new BaseRequest<RespLimitMemberBuyByCash>(1, getBaseUrl()
                + "/pay/limit-member-buy-by-cash", listener, RespLimitMemberBuyByCash.class);
        request.addFormParam("series_id", series_id);
        request.addFormParam("member_id", member_id);
        request.addFormParam("phone", info.getPhone());
        request.addFormParam("address", info.convertAddress());
        request.addFormParam("consignee", info.getConsignee());
        request.addFormParam("channel_id", channel_id);
        request.addFormParam("famous_user_id", famous_user_id);
        request.addFormParam("sound_id", sound_id);
        request.addFormParam("from", from);
        request.addFormParam("src", src);
        RequestManager.addRequest(request, getTag());
        return request;
    }

}
