/*
 * A single Retrofit GET that fetches an upload token, sending the int scope as a query parameter.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.record.RespQiniuToken;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiQiniu {

    @GET("/index/get-upload-token")
    Observable<RespQiniuToken> getUploadToken(@Query("scope") int scope);
}
