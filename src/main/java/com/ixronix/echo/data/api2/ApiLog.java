/*
 * Posts debug info as one form whose short field names p, t and d carry the platform, time and
 * detail strings.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.bells.RespBellPrice;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiLog {

    // 上传系统调试信息
    @FormUrlEncoded
    @POST("/system/debug")
    Observable<RespBellPrice> uploadSystemInfo(@Field("p") String platform, @Field("t") String time,
                                               @Field("d") String detail);

}
