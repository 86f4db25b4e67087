/*
 * Declares the sound, recommendation and tag endpoints as Retrofit methods, each returning an
 * RxJava Observable of its parsed reply. The recommendation feeds take paging and passback values
 * along with a set of device descriptors, all sent as query parameters in declaration order. Some
 * paths are reached by two methods with different parameters: /sound/info by sound id or by
 * selected short video id, and /mission/sign-info here without the time parameter that ApiMission
 * sends. Form-encoded POSTs carry their Field arguments in the body, and the GETs carry Query
 * arguments in the URL.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.advert.RespAdvert;
import com.ixronix.echo.data.model2.channel.RespAddImageDownLoad;
import com.ixronix.echo.data.model2.channel.RespMusicDetailBanner;
import com.ixronix.echo.data.model2.channel.RespMusicians;
import com.ixronix.echo.data.model2.tag.RespAllTagList;
import com.ixronix.echo.data.model2.tag.RespTagList;
import com.ixronix.echo.data.model2.user.RespRankUsers;
import com.ixronix.echo.data.model2.vip.RespOldProduct;
import com.ixronix.echo.data.model2.voice.MGuessLikeResp;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.model2.voice.RespMusicDetailAllMv;
import com.ixronix.echo.data.model2.voice.RespMusicSign;
import com.ixronix.echo.data.model2.voice.RespPreferenceSetting;
import com.ixronix.echo.data.model2.voice.RespRecommend;
import com.ixronix.echo.data.model2.voice.RespRedHeardRadio;
import com.ixronix.echo.data.model2.voice.RespUnLikeData;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.data.model2.voice.RespVoiceList;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiSound {

    /**
     * last_rec_id is sent after page and is dropped from the URL when null rather than sent empty;
     * the same holds for each of the String descriptors carrier, ua, androidId, bn, mn and rs.
     */
    @GET("/sound/recommend")
    Observable<RespRecommend> getRecommend(@Query("page") int page,
                                           @Query("last_rec_id") String id,
                                           @Query("carrier") String carrier,
                                           @Query("ua") String ua,
                                           @Query("androidId") String androidId,
                                           @Query("bn") String bn,
                                           @Query("mn") String mn,
                                           @Query("rs") String rs);

    /**
     * Pages the short videos tied to one sound_id, with page and limit sent as decimal integers.
     */
    @GET("/short-video/for-sound")
    Observable<RespMusicDetailAllMv> getAllShortVideo(@Query("sound_id") String id, @Query("page") int page, @Query("limit") int limit);

    /**
     * Takes fifteen query parameters. Every String is omitted when null, while the int page and
     * orientation are always present. Because the Strings are positional, swapping two adjacent
     * String arguments still compiles but sends the values under the wrong keys.
     */
    @GET("/sound/eidtor-recommend")
    Observable<MGuessLikeResp> getEditorRecommend(@Query("page") int page,
                                                  @Query("action") String action,
                                                  @Query("passback") String passback,
                                                  @Query("carrier") String carrier,
                                                  @Query("ua") String ua,
                                                  @Query("androidId") String android_id,
                                                  @Query("bn") String bn,
                                                  @Query("mn") String mn,
                                                  @Query("rs") String rs,
                                                  @Query("density") String density,
                                                  @Query("orientation") int orientation,
                                                  @Query("vendor") String vendor,
                                                  @Query("model") String model,
                                                  @Query("lan") String lan,
                                                  @Query("mac") String mac);

    /**
     * Unlike the editor and guess-like feeds, this one also takes limit and places mac before
     * density, so its argument order differs from theirs even though the other keys match.
     */
    @GET("/sound/today-recommend")
    Observable<MGuessLikeResp> getDailyRecommend(@Query("page") int page,
                                                 @Query("limit") int limit,
                                                 @Query("action") String action,
                                                 @Query("passback") String passback,
                                                 @Query("carrier") String carrier,
                                                 @Query("ua") String ua,
                                                 @Query("androidId") String android_id,
                                                 @Query("bn") String bn,
                                                 @Query("mn") String mn,
                                                 @Query("rs") String rs,
                                                 @Query("mac") String mac,
                                                 @Query("density") String density,
                                                 @Query("orientation") int orientation,
                                                 @Query("vendor") String vendor,
                                                 @Query("model") String model,
                                                 @Query("lan") String lan);

    /**
     * Same parameter list and order as getEditorRecommend against a different path, and also
     * parsed as MGuessLikeResp.
     */
    @GET("/sound/guess-like")
    Observable<MGuessLikeResp> getGuessLike(@Query("page") int page,
                                            @Query("action") String action,
                                            @Query("passback") String passback,
                                            @Query("carrier") String carrier,
                                            @Query("ua") String ua,
                                            @Query("androidId") String android_id,
                                            @Query("bn") String bn,
                                            @Query("mn") String mn,
                                            @Query("rs") String rs,
                                            @Query("density") String density,
                                            @Query("orientation") int orientation,
                                            @Query("vendor") String vendor,
                                            @Query("model") String model,
                                            @Query("lan") String lan,
                                            @Query("mac") String mac);

    /**
     * Only page, action and passback are sent, without any of the device descriptors the other
     * MGuessLikeResp feeds carry.
     */
    @GET("/sound/video")
    Observable<MGuessLikeResp> getRecommendSoundVideo(@Query("page") int page,
                                                      @Query("action") String action,
                                                      @Query("passback") String passback);

    /**
     * Continues the feed by page plus the passback string; a null passback is left out of the URL.
     */
    @GET("/sound/red-heart-radio")
    Observable<RespRedHeardRadio> getRedHeartRadio(@Query("page") int page,
                                                   @Query("passback") String passback);

    @GET("/sound/show-product")
    Observable<RespMusicDetailBanner> getThreeDPhone(@Query("sound_id") String id);


    @GET("/sound/get-sound-musicians")
    Observable<RespMusicians> getMusicians(@Query("sound_id") String id);


    /**
     * Both today calls return MRecommend lists inside BaseResponse: this one takes no paging,
     * while getTodayList pages with page and limit.
     */
    @GET("/index/today")
    Observable<BaseResponse<ArrayList<MRecommend>>> getHomeToday();

    @GET("/index/today-list")
    Observable<BaseResponse<ArrayList<MRecommend>>> getTodayList(@Query("page") int page, @Query("limit") int limit);

    /**
     * Ranks are fetched for one sound_id, paged by page and limit, and parsed as RespRankUsers.
     */
    @GET("/sound/gift-rank")
    Observable<RespRankUsers> getGiftRank(@Query("sound_id") String soundId,
                                          @Query("page") int page,
                                          @Query("limit") int limit);

    /**
     * A form POST carrying only sound_id, with the reply parsed as RespAddImageDownLoad.
     */
    @FormUrlEncoded
    @POST("/sound/add-pic-download-num")
    Observable<RespAddImageDownLoad> addImageDownloadCount(@Field("sound_id") String soundId);


    /**
     * Requests the same /mission/sign-info path as ApiMission.getTodaySingnInfo but sends no time
     * parameter.
     */
    @GET("/mission/sign-info")
    Observable<RespMusicSign> getMusicSign();

    @GET("/sound/get-tag")
    Observable<RespAllTagList> getTag(@Query("sound_id") String soundId);

    /**
     * tags is a single String field, so several tags have to be combined into one value before the
     * call; the reply is parsed as RespTagList.
     */
    @FormUrlEncoded
    @POST("/sound/add-tag")
    Observable<RespTagList> addTags(@Field("sound_id") String mId,
                                    @Field("tags") String tags);

    /**
     * A GET, so sound_id travels in the URL, and the reply is parsed as RespOldProduct.
     */
    @GET("/sound/simple-sound-pay")
    Observable<RespOldProduct> purchaseSound(@Query("sound_id") String sound_id);

    /**
     * Addresses a sound by sound_id; getShortVideoInfo uses the same path keyed by
     * selected_short_video_id instead.
     */
    @GET("/sound/info")
    Observable<RespVoiceInfo> getSoundInfo(@Query("sound_id") String sound_id);

    /**
     * position is a String query value, and the path sits under /advert rather than /sound.
     */
    @GET("/advert/get")
    Observable<RespAdvert> getDanmuAd(@Query("position") String position);

    /**
     * The Java parameter orderType is sent under the key type, followed by page and limit.
     */
    @GET("/sound/get-sound-by-tag")
    Observable<RespVoiceList> getSoundByTag(@Query("tag_id") String tagId,
                                            @Query("type") int orderType,
                                            @Query("page") int page,
                                            @Query("limit") int limit);

    /**
     * A form POST that reads data, sending only sound_id in the body.
     */
    @FormUrlEncoded
    @POST("/sound/get-unlike-reason")
    Observable<RespUnLikeData> getUnLikeData(@Field("sound_id") String sound_id);

    /**
     * type, index and recommend_type are ints and are always sent, while a null reason is dropped
     * from the body; the reply wraps a String payload in BaseResponse.
     */
    @FormUrlEncoded
    @POST("/sound/add-unlike-reason")
    Observable<BaseResponse<String>> addUnLikeData(@Field("sound_id") String sound_id,
                                                   @Field("reason") String reason,
                                                   @Field("type") int type,
                                                   @Field("index") int index,
                                                   @Field("recommend_type") int recommend_type);

    //获取偏好设置
    @GET("/music/preference-setting")
    Observable<RespPreferenceSetting> getPreferenceSetting();

    /**
     * Shares /sound/info with getSoundInfo but sends selected_short_video_id and no sound_id, and
     * the reply is parsed into the same RespVoiceInfo.
     */
    @GET("/sound/info")
    Observable<RespVoiceInfo> getShortVideoInfo(@Query("selected_short_video_id") String selected_short_video_id);

    /**
     * third_type and auto are ints and are always sent, while name, third_id, pic, lyric_url and
     * author are each omitted when null. Writing value = "third_type" has the same effect as the
     * plain Field form used elsewhere.
     */
    @FormUrlEncoded
    @POST("/sound/third-upload")
    Observable<RespVoiceInfo> getThirdSoundInfo(@Field("name") String name,
                                                @Field(value = "third_type") int third_type,
                                                @Field("third_id") String third_id,
                                                @Field("pic") String pic,
                                                @Field("lyric_url") String lyric_url,
                                                @Field("author") String author,
                                                @Field("auto") int auto);

    /**
     * preference_ids is a single String, so several ids have to be joined into one value before
     * the call; it is the write side of getPreferenceSetting.
     */
    @FormUrlEncoded
    @POST("/music/preference-add")
    Observable<BaseResponse> addPreferenceSetting(@Field("preference_ids") String preferenceIds);

}
