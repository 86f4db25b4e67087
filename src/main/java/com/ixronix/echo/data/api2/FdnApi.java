package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.fdn.RespFdnAccount;
import com.ixronix.echo.data.model2.fdn.RespFdnAuth;
import com.ixronix.echo.utils.SignedParams;

/**
 * The carrier data package ("fdn"): check a phone number with its SMS code, buy a package, check
 * the order and activate the package with the token of a paid order.
 */
public class FdnApi extends ApiClient {

    public FdnApi(String tag) {
        super(tag);
    }

    /**
     * reactivate 1 activates a package that is already active on another device again.
     */
    public BaseRequest<RespFdnAccount> checkPhone(ResponseListener<RespFdnAccount> listener, String phone, String code,
                                                  int type, int reactivate) {
        return post(listener, RespFdnAccount.class, "/fdn/check-phone",
                SignedParams.of("phone", phone, "code", code, "type", type, "reactivate", reactivate));
    }

    /**
     * payType 1 is Alipay, 2 WeChat Pay.
     */
    public BaseRequest<RespFdnAccount> createOrder(ResponseListener<RespFdnAccount> listener, int productId, int num,
                                                   int payType, String phone, String code) {
        return post(listener, RespFdnAccount.class, "/fdn/create-order",
                SignedParams.of("product_id", productId, "num", num, "pay_type", payType, "phone", phone, "code", code));
    }

    public BaseRequest<RespFdnAccount> checkOrder(ResponseListener<RespFdnAccount> listener, String orderId,
                                                  String orderHash) {
        return get(listener, RespFdnAccount.class, "/fdn/check-order",
                SignedParams.of("order_id", orderId, "hash", orderHash));
    }

    public BaseRequest<RespFdnAuth> authority(ResponseListener<RespFdnAuth> listener, String token) {
        return post(listener, RespFdnAuth.class, "/fdn/authority", SignedParams.of("token", token));
    }
}
