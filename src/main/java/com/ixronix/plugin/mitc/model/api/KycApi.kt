/*
 * Declares Retrofit endpoints, each returning an RxJava Observable, for submitting and reading
 * identity verification, managing saved withdrawal wallet addresses and requesting withdrawals.
 * Calls that send a body are form-encoded POSTs, and reads use GET. The kycApi property builds
 * instances through ApiManager.
 */
package com.ixronix.plugin.mitc.model.api

import com.ixronix.android.data.model.BaseResponse
import com.ixronix.plugin.mitc.model.MitcWithDrawConfig
import com.ixronix.plugin.mitc.model.RespKyc
import com.ixronix.plugin.mitc.model.RespWalletAddress
import com.ixronix.plugin.mitc.model.WithDrawResult
import com.ixronix.plugin.mitc.model.WithdrawToBissResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

interface KycApi {

    /**
     * All nine values go as form fields under their snake_case names, and gender is the only
     * numeric one.
     */
    @POST("/mitc/auth-add")
    @FormUrlEncoded
    fun add(@Field("first_name") first_name: String,
            @Field("last_name") last_name: String,
            @Field("gender") gender: Int,
            @Field("birth") birth: String,
            @Field("number") number: String,
            @Field("positive") positive: String,
            @Field("negative") negative: String,
            @Field("selfie") selfie: String,
            @Field("citizenship") citizenship: String
    ): Observable<RespKyc>

    @GET("/mitc/auth-get")
    fun kyc(): Observable<RespKyc>

    @GET("/mitc/wallet-get")
    fun getAddressList(): Observable<RespWalletAddress>


    @POST("/mitc/wallet-add")
    @FormUrlEncoded
    fun addAddress(@Field("name") name: String,
                   @Field("address") address: String
    ): Observable<BaseResponse<String>>

    @GET("/mitc/wallet-del")
    fun deleteAddress(@Query("wallet_id") walletId: String): Observable<BaseResponse<Boolean>>

    @GET("/mitc/withdrawal-config")
    fun mitcWithDrawConfig(): Observable<BaseResponse<MitcWithDrawConfig>>

    /**
     * price and cost_absenteeism go as strings, so callers must format the amounts before the
     * call; nothing numeric is checked on this side.
     */
    @POST("/mitc/withdrawal-add")
    @FormUrlEncoded
    fun mitcWithDraw(@Field("price") price: String,
                     @Field("wallet") wallet: String,
                     @Field("cost_absenteeism") cost_absenteeism: String,
                     @Field("remark") remark: String): Observable<BaseResponse<WithDrawResult>>

    /**
     * Sends only the amount and a target account, with no wallet or remark field as mitcWithDraw
     * has.
     */
    @POST("/mitc/withdraw-to-biss")
    @FormUrlEncoded
    fun mitcWithdrawToBiss(
            @Field("price") price: String,
            @Field("biss_account") biss_account: String
    ): Observable<BaseResponse<WithdrawToBissResult>>

}
