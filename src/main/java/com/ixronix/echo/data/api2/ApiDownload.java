/*
 * Requests download data for a short-video background sound, passing the sound id as sound_id and
 * yielding a RespDownloadBackgroundSound.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.search.RespDownloadBackgroundSound;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiDownload {

    @GET("/short-video/download-background-sound")
    Observable<RespDownloadBackgroundSound> downloadSound(@Query("sound_id") String soundId);
}
