/*
 * One form-encoded Retrofit POST that sends short_video_id and an int type; the reply is a
 * BaseResponse around a raw ArrayList with no declared element type.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiShortVideo {

    @FormUrlEncoded
    @POST("/short-video/unlike")
    Observable<BaseResponse<ArrayList>> unLikeShortVideo(@Field("short_video_id") String short_video_id,@Field("type") int type);
}
