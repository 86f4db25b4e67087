/*
 * Declares one Retrofit GET that fetches AR share info for a type and a wallet value, wrapped in
 * BaseResponse<MArShare>.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.ar.MArShare;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiAr {

    @GET("/common/get-share-info")
    Observable<BaseResponse<MArShare>> getArShareInfo(@Query("type") String arType, @Query("wallet") String token);
}
