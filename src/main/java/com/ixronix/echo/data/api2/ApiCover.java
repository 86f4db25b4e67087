/*
 * Looks up cover song details by id, sent as the songs_id query parameter, and yields a
 * RespCoverSongInfo.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.cover.RespCoverSongInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiCover {

    @GET("/cover/songs-info")
    Observable<RespCoverSongInfo> getSongInfo(@Query("songs_id") String songId);

}
