/*
 * Pages through group vouchers; the page and limit ints become the page and limit query
 * parameters.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.vip.pay.RespCoupons;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiCoupon {

    @GET("/group-voucher/list")
    Observable<RespCoupons> getCoupons(@Query("page")int page, @Query("limit") int limit);

}
