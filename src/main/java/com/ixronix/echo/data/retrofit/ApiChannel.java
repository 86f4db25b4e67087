/*
 * Channel, tab, scene and category listing endpoints as one Retrofit interface. Every method
 * returns an RxJava 1 Observable that issues its HTTP request on subscription. Most methods are
 * GET calls whose int paging arguments are always appended as query parameters, and three POST
 * methods send form-encoded fields instead. Several list calls page by page number together with a
 * limit, and some also take a cursor such as last_cursor or last_id. Two methods share
 * /channel/list-for-tab and differ only in the model the body is parsed into.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.channel.RespChannelCategoryInfo;
import com.ixronix.echo.data.model2.channel.RespChannelDetailInfo;
import com.ixronix.echo.data.model2.channel.RespChannelFreeListen;
import com.ixronix.echo.data.model2.channel.RespChannelList;
import com.ixronix.echo.data.model2.channel.RespChannelTabs;
import com.ixronix.echo.data.model2.channel.RespChannelTabsResult;
import com.ixronix.echo.data.model2.channel.RespChannelType;
import com.ixronix.echo.data.model2.channel.RespChannelUgc;
import com.ixronix.echo.data.model2.channel.RespChannelUgcMoreWorks;
import com.ixronix.echo.data.model2.channel.RespHotNewMineList;
import com.ixronix.echo.data.model2.channel.RespIndexTabs;
import com.ixronix.echo.data.model2.channel.RespMusicType;
import com.ixronix.echo.data.model2.channel.RespMyChannelDetail;
import com.ixronix.echo.data.model2.channel.RespSceneType;
import com.ixronix.echo.data.model2.channel.RespScenesListen;
import com.ixronix.echo.data.model2.explore.RespMusicChannel;
import com.ixronix.echo.data.model2.famous.RespAlbumFilter;
import com.ixronix.echo.data.model2.famous.RespCategoryAlbum;
import com.ixronix.echo.data.model2.famous.RespCategoryAllAlbums;
import com.ixronix.echo.data.model2.live.RespCategoryMvList;
import com.ixronix.echo.data.model2.live.RespTabFamous;
import com.ixronix.echo.data.model2.musician.RespCategoryMusician;
import com.ixronix.echo.data.model2.voice.RespRecommend;
import com.ixronix.echo.data.model2.voice.RespSounds;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit drops String arguments passed as null from the query string, whereas int arguments are
 * always sent, so a page of 0 still goes out as page=0.
 */
public interface ApiChannel {

    /**
     * 获取频道首页类型
     */

    @GET("/channel/channel-tab-info")
    Observable<RespChannelType> getChannelType();

    /**
     * 获取频道首页标签列表
     */
    @GET("/channel/index-tab")
    Observable<RespIndexTabs> getIndexTabs();

    /**
     * 获取场景类型
     */

    @GET("/channel/scene-type")
    Observable<RespSceneType> getSceneTypes();

    /**
     * 获取频道tab列表
     */
    @GET("/channel/channel-tab")
    Observable<RespChannelTabs> getChannelTabs();

    /**
     * 获取推荐频道
     */
    @GET("/channel/recommend-channel")
    Observable<RespChannels> getRecommendChannel(@Query("type") int type);

    /**
     * 获取原创列表
     */
    @GET("/channel/original-cover-works")
    Observable<RespChannelUgc> getUgcVoiceInfo();

    /**
     * 获取音乐类型
     */

    @GET("/channel/music-type")
    Observable<RespMusicType> getMusictypes();

    /**
     * 获取用户关注的频道列表
     */
    @GET("/user/followed-channels")
    Observable<RespChannelList> getUserFollowedChannels(@Query("user_id") String userId,
                                                        @Query("page") int page);

    /**
     * 获取热点列表
     */
    @GET("/channel/hot-channels")
    Observable<RespHotNewMineList> getHotNewMineList();

    /**
     * 获取个人频道首页
     */
    @GET("/channel/my-channels")
    Observable<RespMyChannelDetail> getMyChannelDetail(@Query("page") int page);

    /**
     * 获取tab相关列表
     */
    @GET("/channel/index-rand-list")
    Observable<RespRecommend> getTabSounds(@Query("category_id") String category_id, @Query("limit") int limit,
                                           @Query("action") String action, @Query("carrier") String carrier,
                                           @Query("ua") String ua, @Query("androidId") String android_id,
                                           @Query("bn") String bn, @Query("mn") String mn, @Query("rs") String
                                                      rs);

    /**
     * 获取关注的音乐家
     */
    @GET("/user/followed-musician-list")
    Observable<RespCategoryMusician> getFollowedMusician(@Query("user_id") String userId,
                                                         @Query("limit") int limit,
                                                         @Query("page") int page);

    /**
     * Pages the channel list by order, limit, page and tag. For example, with a non-null order o,
     * limit 20, page 2 and a null tag, the request is /channel/list?order=o&limit=20&page=2 with
     * no tag parameter.
     */
    @GET("/channel/list")
    Observable<RespChannelDetailInfo> getChannelDetail(@Query("order") String order,
                                                       @Query("limit") int limit, @Query("page") int page,
                                                       @Query("tag") String tag);

    /**
     * Takes no arguments, so every call requests the same fixed URL.
     */
    @GET("/channel/category-info")
    Observable<RespChannelCategoryInfo> getCategoryInfo();

    /**
     * Unlike the other paths here, this one has no leading slash, so Retrofit resolves it relative
     * to the base URL's path rather than the host root. The two forms give the same URL only when
     * the base URL's path is just the root.
     */
    @GET("channel/subscribe-channel")
    Observable<RespChannelDetailInfo> getSubscribeChannel(@Query("page") int page);

    /**
     * 获取频道原创列表
     */
    @GET("/channel/works")
    Observable<RespChannelUgcMoreWorks> getMoreUgcList(@Query("type") String type,
                                                       @Query("order") String order,
                                                       @Query("page") int page,
                                                       @Query("limit") int limit,
                                                       @Query("last_cursor") String lastCursor);

    /**
     * Paged only by page number with no limit sent, so the page size is whatever the server
     * returns.
     */
    @GET("/channel/subscribe-channel-sound")
    Observable<RespSounds> getNewSound(@Query("page") int page);

    /**
     * A form-encoded POST even though it reads a list: channel_id and page travel in the request
     * body rather than the URL, and a null channelId is omitted from that body.
     */
    @FormUrlEncoded
    @POST("/channel/free-listen")
    Observable<RespChannelFreeListen> getChannelFreeListenDatas(@Field("channel_id") String
                                                                                        channelId, @Field("page") int
                                                                                        page);

    /**
     * Same body shape as the free-listen call, keyed by scene_id instead of channel_id; for
     * example, scene s with page 1 sends scene_id=s&page=1 in the body.
     */
    @FormUrlEncoded
    @POST("/channel/listen")
    Observable<RespScenesListen> getScenesListenData(@Field("scene_id") String sceneId,
                                                     @Field("page") int page);

    /**
     * Shares its URL and parameters with getChannelUgcTabList below. Choosing this method makes
     * the body parse as RespChannelTabsResult, so the model the response fills is decided only by
     * which of the two methods is called.
     */
    @GET("/channel/list-for-tab")
    Observable<RespChannelTabsResult> getChannelTabList(@Query("type") int type,
                                                        @Query("tag_id") String tagId,
                                                        @Query("page") int page,
                                                        @Query("limit") int limit);

    /**
     * Sends a request identical to getChannelTabList's but parses it into RespChannelUgcMoreWorks,
     * the same model getMoreUgcList returns.
     */
    @GET("/channel/list-for-tab")
    Observable<RespChannelUgcMoreWorks> getChannelUgcTabList(@Query("type") int type,
                                                             @Query("tag_id") String tagId,
                                                             @Query("page") int page,
                                                             @Query("limit") int limit);

    /**
     * 频道首页标签 频道列表
     */
    @GET("/channel/show-channel-list")
    Observable<RespMusicChannel> showChannelList(@Query("limit") int limit,
                                                 @Query("page") int page, @Query("tag") int tag);

    /**
     * 频道首页标签 随机推荐
     */
    @GET("/channel/rand-list")
    Observable<RespMusicChannel> randomList(@Query("limit") int limit,
                                            @Query("page") int page, @Query("tag") int tag);

    /**
     * 标签页推荐专辑 列表
     */
    @GET("/album/list-for-tab")
    Observable<RespCategoryAlbum> getAlbumListByType(@Query("type") String type, @Query("page") int page, @Query
            ("limit") int limit);

    /**
     * 标签页推荐内容 列表
     */
    @GET("/exploration/list-for-tab")
    Observable<RespCategoryMvList> getCategoryMvList(@Query("type") String type, @Query("page") int page, @Query(
            "limit") int limit);


    /**
     * 创作者列表
     */
    @GET("/user/list-for-tab")
    Observable<RespCategoryMusician> getMusician(@Query("type") String type, @Query("last_id") String lastId,
                                                 @Query("limit") int limit, @Query("page") int page, @Query("extra") int extra);

    /**
     * Retrofit expands the vararg condition into one repeated query parameter per element. For
     * example, getAllAlbumList(20, 1, "a", "b") requests
     * /album/list?limit=20&page=1&condition=a&condition=b. Passing no conditions sends none, and
     * null elements are skipped. The Java name pageSize goes out as limit.
     */
    @GET("/album/list")
    Observable<RespCategoryAllAlbums> getAllAlbumList(@Query("limit") int pageSize,
                                                      @Query("page") int page,
                                                      @Query("condition") String... query);

    @GET("/album/get-conditions")
    Observable<RespAlbumFilter> getAlbumFilters();

    /**
     * 热门明星标签页
     */
    @GET("/echofamous/music-video/users5")
    Observable<RespTabFamous> getEchoFamous();

    /**
     * 明星首页
     */
    @GET("/echofamous/music-video/users6")
    Observable<RespTabFamous> getFamousHome();

    /**
     * Form-encoded POST carrying the channel id and an int status that is always present. The
     * response type uses a raw ArrayList, so this signature leaves the payload's element type
     * unspecified.
     */
    @FormUrlEncoded
    @POST("/channel/follow")
    Observable<BaseResponse<ArrayList>> followChannel(@Field("id") String id, @Field("status") int status);

}
