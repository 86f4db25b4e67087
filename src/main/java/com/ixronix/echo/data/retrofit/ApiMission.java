/*
 * Retrofit mission endpoints: sign info is fetched by id or by a time string, both parsed as
 * RespMusicSign, and a parameterless GET sign returns RespMission.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.RespMission;
import com.ixronix.echo.data.model2.voice.RespMusicSign;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiMission {

    @GET("/mission/sign-info-by-id")
    Observable<RespMusicSign> signInfo(@Query("id") String id);

    @GET("/mission/sign-info")
    Observable<RespMusicSign> getTodaySingnInfo(@Query("time") String time);

    @GET("/mission/sign")
    Observable<RespMission> sign();

}
