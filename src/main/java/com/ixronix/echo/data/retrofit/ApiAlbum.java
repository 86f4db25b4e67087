/*
 * Album HTTP endpoints as a Retrofit interface: reads use GET with URL query parameters, while
 * writes such as marking, grading, tagging and posting bullets use form-encoded POST bodies. Each
 * method returns an RxJava 1 Observable, so Retrofit performs the request only when a caller
 * subscribes, and the parsed response model is then emitted once. The names sent on the wire come
 * from the @Query and @Field annotations, not from the Java parameter names; for example, albumId
 * is sent as album_id.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.RespComments;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.famous.RespAlbumMusicSource;
import com.ixronix.echo.data.model2.famous.RespMusicAlbum;
import com.ixronix.echo.data.model2.famous.RespMusicAlbums;
import com.ixronix.echo.data.model2.tag.RespTagList;
import com.ixronix.echo.data.model2.vip.RespOldProduct;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 专辑
 */
public interface ApiAlbum {
    // 专辑详情
    @GET("/album/info")
    Observable<RespMusicAlbum> getInfo(@Query("id") String id);

    // 获取 源 列表
    @GET("/album/get-album-sound-source-list")
    Observable<RespAlbumMusicSource> getSourceList(@Query("name")
                                                   String name, @Query("album_id") String albumId,
                                                   @Query("famous_special_id") String famousSpecialId);

    /**
     * 获取有声专辑-排序
     */
    @GET("/album/album-new-top")
    Observable<RespMusicAlbums> getAlbumNewTop(@Query("page") int page, @Query("limit") int limit);

    // 获取单个专辑购买信息
    @GET("/echofamous/user-info/special-pay")
    Observable<RespOldProduct> getAlbumPayInfo(@Query("special_id") String specialId);

    /**
     * Overload of the paged getAlbumNewTop on the same path, which Retrofit tells apart by Java
     * signature: getAlbumNewTop(5) requests /album/album-new-top?rand=5, while getAlbumNewTop(1,
     * 20) sends page=1&limit=20 instead.
     */
    @GET("/album/album-new-top")
    Observable<RespMusicAlbums> getAlbumNewTop(@Query("rand") int rand);

    // 专辑弹幕
    @GET("/bullet/get")
    Observable<RespComments> getBullet(@Query("sound_id") String sound_id,
                                       @Query("type") int type,
                                       @Query("page") int page);

    // 添加弹幕
    @FormUrlEncoded
    @POST("/bullet/add")
    Observable<RespComment> addBullet(@Field("id") String id,
                                      @Field("type") int type,
                                      @Field("content") String content);

    // 获取想听列表
    @GET("/album/get-want-list")
    Observable<RespMusicAlbums> getWantList(@Query("user_id") String user_id,
                                            @Query("page") int page,
                                            @Query("limit") int limit);

    // 获取已听列表
    @GET("/album/get-listened-list")
    Observable<RespMusicAlbums> getListenedList(@Query("user_id") String user_id,
                                                @Query("page") int page,
                                                @Query("limit") int limit);

    @FormUrlEncoded
    @POST("/album/want-listen")
    Observable<BaseResponse> wantListen(@Field("id") String id,
                                        @Field("type") int type);

    // 已听
    @FormUrlEncoded
    @POST("/album/listened")
    Observable<BaseResponse> listened(@Field("id") String id,
                                      @Field("type") int type);

    //评分
    @FormUrlEncoded
    @POST("/album/grade")
    Observable<BaseResponse> grade(@Field("id") String id, @Field("star") int star);

    //取消评分
    @FormUrlEncoded
    @POST("/album/cancel-grade")
    Observable<BaseResponse> cancelGrade(@Field("id") String id);

    //发表跑偏理由
    @FormUrlEncoded
    @POST("/album/reason")
    Observable<BaseResponse> addReason(@Field("id") String id, @Field("type") int type,
                                       @Field("reason") String reason);

    // 添加标签
    @FormUrlEncoded
    @POST("/album/add-tags")
    Observable<RespTagList> addTags(@Field("id") String id,
                                    @Field("tags") String tags);
}
