/*
 * Declares the Retrofit GET that fetches downloadable VIP sounds for a given type and type_id
 * pair.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.vip.RespDownloadSound;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiVip {
    @GET("/vip/download-sounds")
    Observable<RespDownloadSound> downloadSound(
            @Query("type") String type,
            @Query("type_id") String type_id);

    void clear();
}
