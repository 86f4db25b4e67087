/*
 * Declares the Retrofit endpoints for the account features: binding a phone login, reading and
 * renaming the profile, requesting SMS codes, changing the phone number and paging balance
 * records. Each call returns an RxJava Observable, and each form-encoded POST sends its arguments
 * as url-encoded fields named in the annotations.
 */
package com.ixronix.plugin.mitc.model.api

import com.ixronix.plugin.mitc.model.RespAny
import com.ixronix.plugin.mitc.model.RespBalance
import com.ixronix.plugin.mitc.model.RespUser
import com.ixronix.plugin.mitc.model.RespUserCenter
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

interface UserApi {

    @FormUrlEncoded
    @POST("/user/bind-music-life")
    fun login(@Field("area_code") area: String,
              @Field("phone") phone: String,
              @Field("verify_code") verify_code: String): Observable<RespUser>


    @POST("/user/music-life-info")
    fun getUserCenter(): Observable<RespUserCenter>

    /**
     * 编辑用户信息 - 用户名
     */
    @FormUrlEncoded
    @POST("/user/music-life-update-info")
    fun editName(@Field("name") name: String): Observable<RespUser>


    /**
     * Retrofit leaves out null field values, so a null captcha sends only phone and type.
     */
    @FormUrlEncoded
    @POST("/index/code")
    fun getSmsCode(@Field("phone") phone: String,@Field("type") type:Int,
                   @Field("captcha") captcha: String?): Observable<RespAny>

    /**
     * The map keys become field names as given, so the caller must supply every key the server
     * expects.
     */
    @FormUrlEncoded
    @POST("/user/music-life-update-phone")
    fun updatePhone(@FieldMap param: Map<String, String>): Observable<RespUser>

    /**
     * 余额记录列表
     * page 页数
     */
    @GET("/user/music-life-transaction")
    fun getBalance(@Query("page") page: Int): Observable<RespBalance>
}
