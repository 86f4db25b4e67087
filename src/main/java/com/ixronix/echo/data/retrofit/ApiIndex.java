/*
 * Retrofit declaration of the login call: posts username, password, device token and device type
 * as form fields and emits the parsed RespAccount2 through an RxJava Observable.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.account.RespAccount2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface ApiIndex {
    @FormUrlEncoded
    @POST("/index/login")
    Observable<RespAccount2> login(@Field("username") String username, @Field("password") String password,
                                @Field("device_token") String deviceToken, @Field("device_type") String deviceType);
}
