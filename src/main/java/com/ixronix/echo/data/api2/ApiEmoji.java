/*
 * Fetches emoticon series; the int argument is sent unchanged as the with_favourite_emoticons
 * query flag.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.emoji.RespEmojiSeries;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiEmoji {

    @GET("/system/emoticons")
    Observable<RespEmojiSeries> emoticons(@Query("with_favourite_emoticons") int h5);
}
