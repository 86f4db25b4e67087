/*
 * Submits real-name certification as one form POST: the name, ID card number and picture go as
 * user_name, user_id_card and user_pic.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.verified.RespVerified;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiVerified {

    @FormUrlEncoded
    @POST("/user/certification")
    Observable<RespVerified> verified(@Field("user_name") String name, @Field("user_id_card") String id, @Field("user_pic") String img);
}
