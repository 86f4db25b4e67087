/*
 * Two exploration GET endpoints whose responses are wrapped in BaseResponse with a concrete
 * payload type. Retrofit reads that payload type from the generic return type and passes it to the
 * converter.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.live.LiveSwitchModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiExploration {
    /**
     * Takes no parameters; the payload is parsed into LiveSwitchModel.
     */
    @GET("/exploration/can-living-open")
    Observable<BaseResponse<LiveSwitchModel>> canLivingOpen();

    /**
     * 短视频列表
     */
    @GET("/exploration/top-short-video")
    Observable<BaseResponse<ArrayList<MVoiceDetails>>> getShortVideos(@Query("type") String type,
                                                                      @Query("page") int page,
                                                                      @Query("limit") int limit);
}
