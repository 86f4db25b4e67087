/*
 * Lists hot background sounds for short videos, paged by page and page_size; the type query value
 * is an int such as TYPE_VOICE 1 or TYPE_MUSIC 2.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.voice.RespHotBackgroundSoundList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiSound {

    int TYPE_VOICE = 1;
    int TYPE_MUSIC = 2;

    @GET("/sound/get-short-video-hot-sound-list")
    Observable<RespHotBackgroundSoundList> hotBackgroundSound(@Query("page") int page, @Query("page_size") int pageSize, @Query("type") int type);
}
