package com.ixronix.echo.data.api2;

import com.garvobex.utils.net.RequestParams;
import com.ixronix.echo.data.model2.record.RespTransactionRecord;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;

/**
 * Coin records and product orders (the EchoApi2 form of PayApi's calls).
 */
public class ApiVip extends EchoApi2 {

    /**
     * Key of the UserState an order screen is opened with.
     */
    public static final String CREATE_ORDER_FROM = "CREATE_ORDER_FROM";

    public ApiVip(String tag) {
        super(tag);
    }

    /**
     * The coin records of one kind (type), page by page.
     */
    public BaseRequest getTransactionRecordList(EchoBaeApiCallback callback, int type, int page, int limit) {
        return apiGet(callback, RespTransactionRecord.class, "/pay/transactions",
                RequestParams.create("tag", type, "page", page, "limit", limit));
    }

    /**
     * Orders a product: payType is the pay channel, famousUserId and soundId what the product is
     * for, from and src how and where the user came to it (as PayApi.buyProductFull sends it).
     */
    public BaseRequest createOrder(EchoBaeApiCallback callback, int payType, String productId, int type,
                                   String famousUserId, String soundId, UserState from, ListScene src) {
        return apiPost(callback, RespOrder.class, "/pay/buy", RequestParams.create("channel_id", payType,
                "product_id", productId, "type", type, "famous_user_id", famousUserId, "sound_id", soundId,
                "from", from.code, "src", src.code));
    }
}
