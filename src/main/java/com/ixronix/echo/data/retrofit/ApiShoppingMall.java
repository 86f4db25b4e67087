/*
 * A single paged Retrofit GET that sends page and limit as query integers and parses the reply as
 * RespShoppingGoods.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.mall.RespShoppingGoods;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiShoppingMall {

    @GET("/store/mine-order")
    Observable<RespShoppingGoods> getShoppingGoods(@Query("page") int page, @Query("limit") int limit);

}
