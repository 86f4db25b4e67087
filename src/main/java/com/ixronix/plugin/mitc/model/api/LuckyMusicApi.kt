/*
 * Declares the game's Retrofit endpoints as RxJava Observables. They read the round index, time
 * left, rankings and config, list orders, create an order and attach Ethereum transaction hashes
 * to an order. Methods with a wallet parameter default it to the current wallet's address, which
 * is read again on each call.
 */
package com.ixronix.plugin.mitc.model.api

import com.ixronix.android.data.model.BaseResponse
import com.ixronix.moduleapi.wallet.wallet
import com.ixronix.plugin.mitc.model.LuckyMusicOrder
import com.ixronix.plugin.mitc.model.RespGameIndex
import com.ixronix.plugin.mitc.model.RespGameRank
import com.ixronix.plugin.mitc.model.RespGameTime
import com.ixronix.plugin.mitc.model.RespLuckyMusicOrder
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

interface LuckyMusicApi {

    @GET("/game/index")
    fun index(): Observable<RespGameIndex>


    @GET("/game/get-time-left")
    fun getTimeLeft(): Observable<RespGameTime>

    /**
     * With no current wallet, the default is null and Retrofit leaves the wallet query parameter
     * out.
     */
    @GET("/game/game-order-list")
    fun orderList(
            @Query("page") page: Int,
            @Query("wallet") wallet: String? = com.ixronix.moduleapi.wallet.wallet?.address
    ): Observable<RespLuckyMusicOrder>

    @GET("/game/get-join-info")
    fun getJoinInfo(
            @Query("round_id") round_id: Int,
            @Query("wallet") wallet: String? = com.ixronix.moduleapi.wallet.wallet?.address
    ): Observable<IntResponse>

    /**
     * Uses the same endpoint as updateReloadTxHash, and only the field name, txhash_eth here,
     * shows which hash is being set.
     */
    @POST("/game/update-txhash")
    @FormUrlEncoded
    fun updateBuyTxHash(
            @Field("txhash_eth") txhash_eth: String,
            @Field("order_id") order_id: Int
    ): Observable<BaseResponse<LuckyMusicOrder>>

    @POST("/game/update-txhash")
    @FormUrlEncoded
    fun updateReloadTxHash(
            @Field("txhash_reload") txhash_reload: String,
            @Field("order_id") order_id: Int
    ): Observable<BaseResponse<LuckyMusicOrder>>


    @GET("/game/config")
    fun config(): Observable<BaseResponse<LuckyMusicConfig>>

    @GET("/game/rank")
    fun getGameRank(@Query("page") page: Int,
                    @Query("limit") limit: Int
    ): Observable<RespGameRank>

    /**
     * Optional values default to "0", null or empty strings. Retrofit omits the null mitc and eth
     * fields but still sends the empty strings as fields with no value.
     */
    @POST("/game/create-order")
    @FormUrlEncoded
    fun buy(
            @Field("sound_id") sound_id: Int,
            @Field("round_id") round_id: String,
            @Field("mg") mg: String,
            @Field("wallet") wallet: String,
            @Field("has_reload") has_reload: String = "0",
            @Field("mitc") mitc: String? = null,
            @Field("eth") eth: String? = null,
            @Field("cost_mitc") cost_mitc: String = "",
            @Field("cost_reload_mitc") cost_reload_mitc: String = "",
            @Field("cost_eth") cost_eth: String = "",
            @Field("gas_price") gas_price: String = ""
    ): Observable<BaseResponse<LuckyMusicOrder>>

}
