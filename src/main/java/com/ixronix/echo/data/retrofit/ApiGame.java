/*
 * Read-only GET endpoints under /echobeat/beat. The beat list, play history and standings calls
 * are paged by limit and page, while the user info and beyond calls take no arguments. Each call
 * returns an RxJava 1 Observable that requests on subscription.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.game.RespBeatBeyond;
import com.ixronix.echo.data.model2.game.RespBeatHistory;
import com.ixronix.echo.data.model2.game.RespGameBeatList;
import com.ixronix.echo.data.model2.game.RespGameLevelUp;
import com.ixronix.echo.data.model2.game.RespInitBeat;
import com.ixronix.echo.data.model2.game.RespStandings;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiGame{

    @GET("/echobeat/beat/get-list")
    Observable<RespGameBeatList> getGameBeatList(@Query("limit") int limit, @Query("page") int page);

    @GET("/echobeat/beat/get-user-info")
    Observable<RespInitBeat> getUserInfo();

    @GET("/echobeat/beat/get-play-history")
    Observable<RespBeatHistory> getPlayHistory(@Query("limit") int limit ,@Query("page") int page);

    /**
     * All three ints always appear, in parameter order; for example, getStandings(1, 20, 1)
     * requests ?type=1&limit=20&page=1.
     */
    @GET("/echobeat/beat/get-standings")
    Observable<RespStandings> getStandings(@Query("type")int type,@Query("limit") int limit, @Query("page") int page);

    @GET("/echobeat/beat/get-styles")
    Observable<RespGameLevelUp> getStyles(@Query("styles") String styles);

    @GET("/echobeat/beat/get-beyond")
    Observable<RespBeatBeyond> getBeyond();

}
