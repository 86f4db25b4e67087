/*
 * Two Retrofit GETs parsing into RespMitc: one sends an int type query, the other takes no
 * arguments.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.mitc.RespMitc;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiMitc {

    @GET("/mitc/confirm-pop")
    Observable<RespMitc> confirmPop(@Query("type") int type);

    @GET("/user/get-mtc-info")
    Observable<RespMitc> info();
}
