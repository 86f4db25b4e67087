package com.ixronix.moduleapi.wallet

import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

/**
 * The Etherscan API (module/action queries on /api): a wallet's transfers and a transaction's
 * status. Every answer comes as EtherscanResponse.
 */
interface EtherscanApi {

    /**
     * ETH transfers of address, newest first.
     */
    @GET("api?module=account&action=txlist&sort=desc")
    fun txList(@Query("address") address: String,
               @Query("page") page: Int,
               @Query("offset") offset: Int): Observable<EtherscanResponse<List<EtherTx>>>

    /**
     * Transfers of the token at contractAddress to or from address, newest first.
     */
    @GET("api?module=account&action=tokentx&sort=desc")
    fun tokenTx(@Query("contractaddress") contractAddress: String,
                @Query("address") address: String,
                @Query("page") page: Int,
                @Query("offset") offset: Int): Observable<EtherscanResponse<List<EtherTx>>>

    /**
     * Whether the transaction failed, and why.
     */
    @GET("api?module=transaction&action=getstatus")
    fun getStatus(@Query("txhash") txHash: String): Observable<EtherscanResponse<TxStatus>>
}

/**
 * Etherscan's answer: status "1" with the result, or "0" with a message (and an empty result
 * when nothing was found).
 */
class EtherscanResponse<T> {
    var status: String = ""
    var message: String = ""
    var result: T? = null
}
