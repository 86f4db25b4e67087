/*
 * Handles order operations for goods: a paged list filtered by status, one order's details, and
 * confirm, refund and cancel actions. Every method fills a SignedParams and delegates to the
 * inherited get helper (for the list) or post helper (for everything else), then returns the
 * resulting request. The STATUS constants are numeric order-state codes. Their numeric order does
 * not follow the stage order; for example STATUS_CONFIRMING is 30, STATUS_SHIPPED is 40 and
 * STATUS_RECEIVED is 41.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.RespGoodSorderInfo;
import com.ixronix.echo.data.model2.live.RespGoodSorderList;
import com.ixronix.echo.utils.SignedParams;

public class GoodsOrderApi extends ApiClient {

    /**
     * 待付款
     */
    public static final int STATUS_PENDING_PAYMENT = 10;
    /**
     * 待发货
     */
    public static final int STATUS_TO_SHIP         = 11;
    /**
     * 已付款
     */
    public static final int STATUS_PAID            = 20;
    /**
     * 待收货
     */
    public static final int STATUS_SHIPPED         = 40;


    /**
     * 确认收货/待评价
     */
    public static final int STATUS_CONFIRMING      = 30;
    /**
     * 已取消
     */
    public static final int STATUS_CANCELLED       = 50;
    /**
     * 已收货
     */
    public static final int STATUS_RECEIVED        = 41;
    /**
     * 退款中
     */
    public static final int STATUS_REFUNDING       = 42;
    /**
     * 已退款
     */
    public static final int STATUS_REFUNDED        = 43;
    /**
     * 已关闭
     */
    public static final int STATUS_CLOSED          = 44;


    public GoodsOrderApi(String baseUrl) {
        super(baseUrl);
    }

    /**
     * 商品订单列表
     */
    public BaseRequest<RespGoodSorderList> getGoodsOrderList(ResponseListener<RespGoodSorderList> listener, int status, int page, int limit) {
        // status, page and limit are all supplied by the caller; nothing is clamped or defaulted
        // here.
        SignedParams params = new SignedParams();
        params.add("status",status);
        params.add("page",page);
        params.add("limit",limit);
        return get(listener, RespGoodSorderList.class, "/echolive/goods/order-list", params);
    }

    public BaseRequest<RespGoodSorderInfo> getGoodsOrderInfo(ResponseListener<RespGoodSorderInfo> listener, String id) {
        SignedParams params = new SignedParams();
        params.add("order_id", id);
        // Details for a single order are fetched through post, not get, with the id sent under the
        // key order_id.
        return post(listener, RespGoodSorderInfo.class, "/echolive/goods/order-info", params);
    }

    /**
     * 确认收货
     */
    public BaseRequest confirmGoodsOrder(ResponseListener listener, String orderId) {
        // SignedParams.of() with no arguments starts an empty set that the following add calls
        // fill; the listener is raw and the body is parsed as BaseResponse.
        SignedParams params = SignedParams.of();
        params.add("order_id", orderId);
        return post(listener, BaseResponse.class, "/echolive/goods/order-confirm", params);
    }

    /**
     * 申请退货
     */
    public BaseRequest refundGoodsOrder(ResponseListener listener, String orderId,String reason) {
        SignedParams params = SignedParams.of();
        params.add("order_id", orderId);
        // reason is sent exactly as given, alongside order_id.
        params.add("reason",reason);
        return post(listener, BaseResponse.class, "/echolive/goods/order-refund", params);
    }


    /**
     * 取消订单
     */
    public BaseRequest cancelGoodsOrder(ResponseListener listener, String orderId,String cancelReason) {
        SignedParams params = SignedParams.of();
        params.add("order_id", orderId);
        // The caller's cancelReason is sent under the key cancel_reason.
        params.add("cancel_reason",cancelReason);
        return post(listener, BaseResponse.class, "/echolive/goods/order-cancel", params);
    }

}
