/*
 * Nearby-people search and location updates. Coordinates go as lon and lat doubles: in the query
 * string for the search and as form fields for the update.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.location.RespNearbyPeople;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The search pages with last_cursor as well as limit and page. gender is a string filter, so
 * GENDER_MALE goes out as gender=1.
 */
public interface ApiLocation {

    String GENDER_NONE = "0";
    String GENDER_ALL = "0";
    String GENDER_MALE = "1";

    String EMPTY = "";

    // 最近的人
    @GET("/user/nearest-people")
    Observable<RespNearbyPeople> nearbyPeople(@Query("lon") double lon, @Query("lat") double lat, @Query("gender") String gender, @Query("last_cursor") String lastCursor, @Query("limit") int limit, @Query("page") int page);

    // 更新经纬度
    @FormUrlEncoded
    @POST("/user/update-geo")
    Observable<BaseResponse> updateLocation(@Field("lon") double lon, @Field("lat") double lat);

}
