/*
 * Supplies pages of shopping orders to EchoShoppingMallFragment through the list presenter's
 * loadData hook. Each load asks the shopping mall API for the current page with a page size of 10.
 * It unwraps the result list from the response, then composes the stream with
 * RxUtils.observeIoToMain before returning it.
 */
package com.ixronix.echo.ui.vip;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.mall.MShoppingGoods;
import com.ixronix.echo.data.model2.mall.RespShoppingGoods;
import com.ixronix.echo.data.retrofit.ApiShoppingMall;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class EchoShoppingMallPresenter extends ListPresenter<EchoShoppingMallFragment, List<MShoppingGoods>> {

   @Override
   public Observable<List<MShoppingGoods>> loadData() {
      return getGoosList();
   }

   Observable<List<MShoppingGoods>> getGoosList() {
      // The page number is read from mRequestResponseManager at call time, so it must already
      // point at the wanted page before loadData runs.
      return getApiShoppingMall().
              getShoppingGoods(mRequestResponseManager.getPage(), 10)
              .map(new Func1<RespShoppingGoods, List<MShoppingGoods>>() {
                 @Override
                 public List<MShoppingGoods> call(RespShoppingGoods respShoppingGoods) {
                    return toGoodsList(respShoppingGoods);
                 }

                 public List<MShoppingGoods> toGoodsList(RespShoppingGoods respShoppingGoods) {
                    // A null response and a response with a null result both map to null, not to
                    // an empty list.
                    if (respShoppingGoods != null && respShoppingGoods.getResult() != null) {
                       return respShoppingGoods.getResult();
                    }
                    return null;
                 }
              }).compose(RxUtils.<List<MShoppingGoods>>observeIoToMain());
   }

   ApiShoppingMall getApiShoppingMall() {
      // A new API instance is created on every load.
      return RetrofitApi.create2(ApiShoppingMall.class);
   }
}
