package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The three ids are posted as camp_id, work_id and songs_id.
 */
public interface ApiStarSinger {

    /**
     * 动态分享
     *
     * @param campId   活动id
     * @param workId   计划配置id
     * @param songsId  任务id
     * @return
     */
    @FormUrlEncoded
    @POST("/star-singer/complete-songs")
    Observable<BaseResponse> completeSongs(@Field("camp_id") String campId, @Field("work_id") String workId,@Field("songs_id") String songsId);

}
