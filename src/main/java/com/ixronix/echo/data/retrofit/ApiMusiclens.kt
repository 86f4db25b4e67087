package com.ixronix.echo.data.retrofit

import com.ixronix.android.data.model.BaseResponse
import com.ixronix.echo.data.model2.BatchId
import com.ixronix.echo.data.model2.GlassInfo
import com.ixronix.echo.data.model2.MitcVersionCheck
import com.ixronix.echo.data.model2.MusicLensCoupons
import com.ixronix.echo.data.model2.MusicLensMitcInfo
import com.ixronix.echo.data.model2.RespAny
import com.ixronix.echo.data.model2.RespInt

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

/**
 * musicLensCoupons (getMusicLensCoupons to Java; a property, read as such by
 * MusicLensCouponsManager) has no leading slash, so it resolves against the base URL's path rather than
 * the host root. bind sends its name argument under the "data" field. versionCheck returns
 * MitcVersionCheck, which is not wrapped in BaseResponse. checkBind and checkGlassLegality answer
 * with a RespInt.
 */
interface ApiMusiclens {

    /*mitc预同步指令*/
    @GET("/mitc/pre-sync")
    fun mitcPreSync(): Observable<BaseResponse<BatchId>>

    //获取版本信息
    @GET("/mitc/version-check")
    fun versionCheck(@Query("v") version: String): Observable<MitcVersionCheck>

    //获取最后一次同步时间
    @GET("/mitc/last-sync-info")
    fun lastSyncInfo(): Observable<BaseResponse<MusicLensMitcInfo>>


    /*同步收听时长*/
    @GET("/mitc/sync-listen-time")
    fun syncListenTime(@Query("content") content: String): Observable<RespAny>

    /*眼镜绑定*/
    @FormUrlEncoded
    @POST("/index/glass-bind")
    fun bind(@Field("glass_address")address: String ,@Field("data")name: String): Observable<RespAny>

    /**眼镜是否绑定*/
   @GET("/index/check-glass-bind")
    fun checkBind(@Query("glass_address")address: String ): Observable<RespInt>

    /**获取眼镜信息*/
    @GET("/index/get-glass-info")
    fun getGlassInfo(@Query("glass_address")glass_address: String ,@Query("user_id")user_id:String): Observable<BaseResponse<GlassInfo>>

    /** 获取m lens优惠券 */
    @get:GET("user/music-lens-coupons")
    val musicLensCoupons: Observable<BaseResponse<ArrayList<MusicLensCoupons>>>

    /**解绑眼镜*/
    @GET( "/index/glass-cancel-bind")
    fun cancelboundGlass(@Query("glass_address")glass_address: String? )    : Observable<RespAny>

    /*检查眼镜合法性*/
    @GET("/index/check-glass-legality")
    fun checkGlassLegality(@Query("glass_address")glass_address: String): Observable<RespInt>



}
