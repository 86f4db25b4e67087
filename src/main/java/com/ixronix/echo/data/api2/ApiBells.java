/*
 * Retrofit declarations for the ringtone (bell) service: browsing the index, hot, new, liked and
 * bought lists and the bells shared for a sound, liking, download and trial-listen links, play
 * logging, price checks, uploading, and deleting a user's bell. Every method returns an RxJava 1
 * Observable, so with Retrofit's Rx adapter no request goes out until it is subscribed. GET
 * methods put their arguments in the query string, while form-encoded POST methods send them as
 * form fields. Paging arguments are plain Strings, so callers format the numbers themselves.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.bells.RespBellList;
import com.ixronix.echo.data.model2.bells.RespBellPrice;
import com.ixronix.echo.data.model2.bells.RespBellsIndex;
import com.ixronix.echo.data.model2.bells.RespDownloadBells;
import com.ixronix.echo.data.model2.record.RespSoundId;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Key names differ between endpoints. The hot and new lists send the page size as page_num, while
 * the like and buy lists send it as limit; all four send the page number as page. Bell ids also
 * vary: like and price send bell_id, while download, trial listen, play log and delete send
 * bells_id. Upload sends source, name and voice_source.
 */
public interface ApiBells {

    /**
     * 是否点赞
     */
    String OFF = "0";
    /**
     * ON is "1" and OFF is "0". When one is passed as the type argument of like, a call such as
     * like(id, ON) posts the form fields bell_id=id and type=1 to /bells/like.
     */
    String ON = "1";

    /**
     * 首页
     *
     * @return
     */
    @GET("/bells/bells-index")
    Observable<RespBellsIndex> getIndexList();

    /**
     * 获取指定声音分享的铃声列表
     *
     * @return
     */
    @GET("/bells/get-bell-by-sound-id")
    Observable<RespBellList> getBellBySound(@Query("sound_id") String soundId);

    /**
     * 最热
     *
     * @param pageNum
     * @param page
     * @return
     */
    @GET("/bells/get-hot-bells-list")
    Observable<RespBellList> getHotList(@Query("page_num") String pageNum, @Query("page") String page);

    /**
     * 最新
     *
     * @param pageNum
     * @param page
     * @return
     */
    @GET("/bells/get-new-bells-list")
    Observable<RespBellList> getNewList(@Query("page_num") String pageNum, @Query("page") String page);

    /**
     * 点赞列表
     *
     * @param pageNum
     * @param page
     * @return
     */
    @GET("/bells/like-list")
    Observable<RespBellList> getLikeList(@Query("limit") String pageNum, @Query("page") String page);

    /**
     * 已购买列表
     *
     * @param pageNum
     * @param page
     * @return
     */
    @GET("/bells/buy-list")
    Observable<RespBellList> getBuyList(@Query("limit") String pageNum, @Query("page") String page);

    /**
     * 点赞
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/bells/like")
    Observable<BaseResponse> like(@Field("bell_id") String bellId, @Field("type") String type);

    /**
     * 获取下载地址
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/bells/download")
    Observable<RespDownloadBells> getDownloadInfo(@Field("bells_id") String bellId, @Field("try_listening") String tryListening);

    /**
     * 获取临时链接
     *
     * @param bellId
     * @return
     */
    @FormUrlEncoded
    @POST("/bells/try-listen")
    Observable<RespDownloadBells> getBellSource(@Field("bells_id") String bellId);

    /**
     * 记录播放
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/bells/play-log")
    Observable<BaseResponse> playLog(@Field("bells_id") String bellId, @Field("try_listening") String tryListening);

    /**
     * 检查铃声价格
     *
     * @return
     */
    @GET("/bells/get-bell-price")
    Observable<RespBellPrice> checkBellPrice(@Query("bell_id") String bellId);

    /**
     * 上传铃声
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/bells/upload")
    Observable<RespSoundId> uploadBells(@Field("source") String soundId, @Field("name") String name, @Field("voice_source") String originPath);

    /**
     * 删除用户设置的铃声
     *
     * @param bellsId 铃声ID
     * @return
     */
    @FormUrlEncoded
    @POST("/bells/del-mine-bells")
    Observable<RespBellList> delMyBell(@Field("bells_id") String bellsId);
}
