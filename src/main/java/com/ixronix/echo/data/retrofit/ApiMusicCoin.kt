/*
 * Declares the Retrofit service for music coin, medal, red packet, ad, share and storage
 * endpoints, each returning an RxJava 1 Observable that emits a typed response wrapper. Paged
 * lists pass a page query parameter. The POST calls that take arguments are form-encoded, while
 * medalExchangeMitc posts with no fields. Callers get an implementation from RetrofitApi.create2,
 * either the shared ApiMusicCoinHolder instance or a fresh one from MusicCoinApiFactory, and no
 * request is sent until the Observable is subscribed.
 */
package com.ixronix.echo.data.retrofit

import com.ixronix.android.data.model.BaseResponse
import com.ixronix.echo.data.model2.Ad
import com.ixronix.echo.data.model2.MShareInfo
import com.ixronix.echo.data.model2.MedalStorageTank
import com.ixronix.echo.data.model2.RespAny
import com.ixronix.echo.data.model2.RespMCRedPacketList
import com.ixronix.echo.data.model2.RespMedalExchangeMitcList
import com.ixronix.echo.data.model2.RespMedalRankList
import com.ixronix.echo.data.model2.RespMusicCoin
import com.ixronix.echo.data.model2.RespMusicCoinChargeRecordList
import com.ixronix.echo.data.model2.RespMusicCoinConsumeRecordList
import com.ixronix.echo.data.model2.RespMusicCoinWithdrawRecordList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

/**
 * Every path starts with a slash, so it resolves against the base URL's host root rather than its
 * path. medalRankList, rankList and costByListen all decode into RespMedalRankList, but
 * costByListen selects by sound_id instead of page. shareInfo gives wallet a default of empty, so
 * Kotlin callers may omit it, while Java callers must pass it explicitly.
 */
interface ApiMusicCoin {
    /**音乐币配置*/
    @GET("/music-coin/config")
    fun config(): Observable<RespMusicCoin>


    /**音乐币信息*/
    @GET("/music-coin/info")
    fun info(): Observable<RespMusicCoin>

    /*充值记录*/
    @GET("/music-coin/recharge-records")
    fun chargeRecord(@Query("page") page: Int): Observable<RespMusicCoinChargeRecordList>


    /*消耗记录*/
    @GET("/music-coin/consume-list")
    fun consumeRecord(@Query("page") page: Int): Observable<RespMusicCoinConsumeRecordList>

    /*已提币记录*/
    @GET("/music-coin/withdraw-records")
    fun withdrawRecord(@Query("page") page: Int): Observable<RespMusicCoinWithdrawRecordList>

    /*提币*/
    @FormUrlEncoded
    @POST("/music-coin/withdraw")
    fun withdraw(@Field("name") name: String, @Field("account") account: String, @Field("coin") coin: String): Observable<RespAny>

    /*MITC勋章排行*/
    @GET("/music-reward/rank")
    fun medalRankList(@Query("page") page: Int): Observable<RespMedalRankList>

    /*音乐币排行*/
    @GET("/music-coin/rank")
    fun rankList(@Query("page") page: Int): Observable<RespMedalRankList>

    /*声音收听贡献排行榜*/
    @GET("/music-coin/cost-by-listen")
    fun costByListen(@Query("sound_id") sound_id: String): Observable<RespMedalRankList>

    /*MITC勋章可兑换列表*/
    @GET("/music-coin/medal-exchange-list")
    fun medalExchangeList(@Query("page") page: Int): Observable<RespMedalExchangeMitcList>

    /*MITC勋章兑换*/
    @POST("/music-coin/medal-exchange-mitc")
    fun medalExchangeMitc(): Observable<RespAny>

    /*红包列表*/
    @GET("/music-coin/red-packet-list")
    fun redPacketList(): Observable<RespMCRedPacketList>

    /*音乐币红包消耗*/
    @FormUrlEncoded
    @POST("/music-coin/cost-red-packet")
    fun costRedPacket(@Field("sound_id") sound_id: String,@Field("coin")coin:String): Observable<RespAny>

    /*打开红包*/
    @FormUrlEncoded
    @POST("/music-coin/open-red-packet")
    fun openRedPacket(@Field("id")id: Int): Observable<RespAny>

    /*AD*/
    @GET("/music-coin/ad")
    fun getAd(): Observable<BaseResponse<Ad>>

    /*分享信息*/
    @GET("/common/get-share-info")
    fun shareInfo(@Query("type") type: String, @Query("wallet") address: String = ""): Observable<BaseResponse<MShareInfo>>

    /*仓库*/
    @GET("/music-coin/storage-tank")
    fun storageTank(): Observable<BaseResponse<MedalStorageTank>>

}
