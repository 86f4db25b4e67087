/*
 * Retrofit API listing vouchers page by page; page and limit are sent as query parameters.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.vip.pay.RespCoupons;

import async.ResultStream;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiCoupon {

    @GET("/group-voucher/list")
    ResultStream<RespCoupons> getCoupons(@Query("page") int page, @Query("limit") int limit);
}
