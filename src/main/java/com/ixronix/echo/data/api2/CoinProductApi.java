/*
 * Fetches the purchasable coin products for a product id from one of two pay paths, chosen by
 * LanguageManager.isOverseasApp(). It sends the same query parameters and response class either
 * way.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.monetary.RespCoinProduct;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.SignedParams;

public class CoinProductApi extends ApiClient {
    public CoinProductApi(String baseUrl) {
        super(baseUrl);
    }

    public BaseRequest<RespCoinProduct> getCoinProducts(ResponseListener<RespCoinProduct> listener,int appleProductId) {
        SignedParams params = SignedParams.of();
        params.add("product_id", appleProductId);
        String url = getBaseUrl() + "/pay/coin-products";
        // When this is true the whole path is replaced, so the query carries the same product_id
        // but goes to /pay/android-foreign-coins-products.
        if(LanguageManager.isOverseasApp()){
            url = getBaseUrl()+"/pay/android-foreign-coins-products";
        }

        BaseRequest<RespCoinProduct> request = new BaseRequest<RespCoinProduct>(
                0, url, listener, RespCoinProduct.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }
}
