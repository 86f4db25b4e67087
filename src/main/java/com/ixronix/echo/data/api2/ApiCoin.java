/*
 * Fetches the coin product list with a single GET to /pay/coin-products, queued under this
 * instance's tag and returned to the caller.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.monetary.RespCoinProduct;
import com.garvobex.utils.net.RequestParams;
import com.garvobex.utils.RequestUtils;

public class ApiCoin extends EchoApi2 {
    public ApiCoin(String tag) {
        super(tag);
    }

    /**
     * 获取支付产品列表
     */
    public BaseRequest<RespCoinProduct> getCoinProducts(EchoBaeApiCallback<RespCoinProduct> callback, int android) {
        RequestParams params = RequestParams.create();
        // The int parameter named android is sent as the "product_id" query value.
        params.put("product_id", android);
        String serverUrl = serverUrlApi() + "/pay/coin-products";
        BaseRequest request = new BaseRequest(0, serverUrl, callback, RespCoinProduct.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

}
