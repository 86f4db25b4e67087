/*
 * Retrofit declaration of one GET endpoint whose response arrives as an RxJava Observable.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.ad.RespAd;

import retrofit2.http.GET;

import rx.Observable;

public interface ApiAd {
    /**
     * 获取合作方广告
     */
    @GET("/cooperation/yao-wang")
    Observable<RespAd> getYaoWangAd();
}
