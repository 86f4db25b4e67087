/*
 * A single parameterless Retrofit GET whose reply is parsed into RespReactUpdate.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.react.RespReactUpdate;

import retrofit2.http.GET;

import rx.Observable;

public interface ApiReact {
    @GET("/system/hybrid-hot-update")
    Observable<RespReactUpdate> reactUpdate();
}
