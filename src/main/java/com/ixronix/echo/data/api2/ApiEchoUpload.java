/*
 * Retrofit GETs for the current user's published sounds, original sounds and works. Each is paged
 * by limit and page and filtered by sort and status strings. The interface also holds string
 * constants for those status and sort values.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.echoupload.RespEchoList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiEchoUpload {
    /**
     * 接口返回的铃声状态
     * 1 => 审核通过,
     * 2 => 审核不通过,
     * 3 => 草稿,
     * 4 => 已发布,
     * -1 => 已删除
     */
    String STATUS_ALL = "0";
    /**
     * ORIGINAL has the same value "1" as STATUS_PASSED, so the two cannot be told apart once sent.
     * What a "1" means depends on whether it fills is_original or status.
     */
    String ORIGINAL = "1";
    String STATUS_PASSED = "1";
    String STATUS_REJECTED = "2";
    String STATUS_DRAFT = "3";
    String STATUS_PUBLISHED = "4";
    /**
     * Status codes travel as strings, so STATUS_DELETED goes out as status=-1, the only negative
     * code.
     */
    String STATUS_DELETED = "-1";

    /**
     * 按照评论数排序
     */
    String SORT_DEFAULT = "0";
    /**
     * 按照时间排序
     */
    String SORT_TIME = "0";
    /**
     * 按照热度排序
     */
    String SORT_HOT = "1";
    /**
     * 按照播放量排序
     */
    String SORT_PLAY = "2";

    /**
     * 获取声音发布列表
     */
    @GET("/sound/my-list")
    Observable<RespEchoList> getEchoList(@Query("sort") String sort, @Query("status") String status, @Query("limit") int limit, @Query("page") int page);

    /**
     * 获取原创声音列表
     */
    @GET("/sound/my-original")
    Observable<RespEchoList> getOriginList(@Query("sort") String sort, @Query("status") String status, @Query("limit") int limit, @Query("page") int page);

    /**
     * 获取用户作品列表
     */
    @GET("/user/works")
    Observable<RespEchoList> getWorksList(@Query("is_original") String isOriginal, @Query("sort") String sort, @Query("status") String status, @Query("limit") int limit, @Query("page") int page);

}
