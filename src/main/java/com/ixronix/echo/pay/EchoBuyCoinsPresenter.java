/*
 * Loads the coin packages for EchoBuyCoins. loadData calls CoinProductApi.getCoinProducts(null, 0)
 * with a progress bar, and respToList unwraps the response into the list the fragment shows.
 */
package com.ixronix.echo.pay;

import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.CoinProductApi;
import com.ixronix.echo.data.model2.monetary.RespCoinProduct;

import java.util.List;

import rx.Observable;

public class EchoBuyCoinsPresenter extends ListPresenter<EchoBuyCoins, RespCoinProduct> {

    private CoinProductApi mApi;

    /**
     * Built on first use with the presenter's volley tag, then reused.
     */
    public CoinProductApi getApi() {
        if (null == mApi) {
            mApi = new CoinProductApi(mVolleyTag);
        }

        return mApi;
    }

    @Override
    public Observable<RespCoinProduct> loadData() {
        return getApi().getCoinProducts(null, 0)
                       .asObservable()
                       .compose(RxFunctions.<RespCoinProduct> addProgressBar(this));
    }

    @Override
    protected List respToList(RespCoinProduct resp) {
        return resp.getResult().getData();
    }
}
