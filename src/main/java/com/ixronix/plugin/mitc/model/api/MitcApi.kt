/*
 * Declares one form-encoded POST that resubmits a withdrawal by its id and returns the response as
 * an RxJava Observable.
 */
package com.ixronix.plugin.mitc.model.api

import com.ixronix.plugin.mitc.model.RespMitcWithDraw
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface MitcApi {
    @POST("/mitc/withdrawal-resubmit")
    @FormUrlEncoded
    fun resubmit(@Field("withdrawal_id") id: String): Observable<RespMitcWithDraw>
}
