/*
 * A single parameterless Retrofit GET whose reply is parsed into RespMineInfo.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.mine.RespMineInfo;

import retrofit2.http.GET;

import rx.Observable;

public interface ApiMine {
    @GET("/user/my")
    Observable<RespMineInfo> getMineInfo();
}
