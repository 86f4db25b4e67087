/*
 * Retrofit playlist endpoints: list fetches the playlists with no arguments, and getVoiceList
 * fetches one playlist's sounds, sending the id as play_list_id.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.voice.RespPlaylistVoiceList;
import com.ixronix.echo.data.model2.voice.RespPlaylists;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiPlaylist {

  @GET("/play-list/list") Observable<RespPlaylists> list();

  @GET("/play-sound/list") Observable<RespPlaylistVoiceList> getVoiceList(@Query("play_list_id") String id);
}
