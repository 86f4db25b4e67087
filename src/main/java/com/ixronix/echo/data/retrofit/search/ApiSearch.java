/*
 * Declares the Retrofit description of the search service together with a static helper that turns
 * a search type string into one request. Each endpoint method returns an RxJava 1 Observable that
 * Retrofit leaves cold, so no HTTP call happens until something subscribes. SearchRequests.search
 * switches on a TYPE_* key, adds the fixed user type code or sound_with value that case needs, and
 * returns the matching Observable. searchWith unpacks a SearchParams into those same arguments.
 * The kuyin result is mapped into the shared RespSearch shape, and sendClickMark posts a click
 * record and ignores the outcome.
 */
package com.ixronix.echo.data.retrofit.search;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.echo.data.api2.SearchParams;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.search.RespHotKeywords;
import com.ixronix.echo.data.model2.search.RespSearchList;
import com.ixronix.echo.data.model2.search.RespSearchRecommend;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.tv.MTvMvMedia;
import com.ixronix.echo.data.model2.ugc.MCover;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Retrofit builds the implementation from the annotations alone. Most search endpoints share the
 * query set keyword, limit, src, hot_id, hot_version, hot_type and page. The event endpoint takes
 * only keyword, limit and page, and the kuyin endpoint uses px and ps instead.
 */
public interface ApiSearch {

    /**
     * Fields in an interface are implicitly public static final, so the explicit public here and
     * on the later constants changes nothing.
     */
    public int CODE_TWO = 2;
    public int CODE_THREE = 3;
    /**
     * The TYPE_* strings are the searchType keys that SearchRequests.search switches on. Because
     * they are compile-time constants, they can serve as case labels. TYPE_ALL and TYPE_THIRD_PART
     * are the two keys with no case there, so passing either one makes search return null.
     */
    String TYPE_ALL = "all";
    String TYPE_USER_ALL = "user_all";
    String TYPE_USER = "user";
    String TYPE_FIND_USER = "find_user";
    String TYPE_SINGER = "singer";
    String TYPE_SOUND = "sound";
    String TYPE_BACKGROUND_SOUND = "background_sound";
    /**
     * background_sound and multi_sound share one case and use the sound overload that adds
     * sound_with. Plain sound uses the shorter overload without that query.
     */
    String TYPE_MULTI_SOUND = "multi_sound";
    String TYPE_CHANNEL = "channel";
    String TYPE_TOPIC = "topic";
    String TYPE_TV = "tv";
    String TYPE_BELL = "bell";
    String TYPE_ALBUM = "album";
    String TYPE_EVENT = "event";
    String TYPE_OTHER = "other";
    String TYPE_COVER = "cover";
    String TYPE_ACCOMPANY = "accompany";
    /**
     * kuyin is the one key whose endpoint has a different query and response shape, so its
     * response is remapped before it reaches the caller.
     */
    String TYPE_KUYIN = "kuyin";
    String TYPE_THIRD_PART = "third_part";

    /**
     * These ints are the codes sent as the type query of the user search. They are separate from
     * the string TYPE_* keys above, despite the shared prefix.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * Sent as sound_with by the background_sound and multi_sound cases. Its text is the same as
     * TYPE_USER, but the two play different roles.
     */
    public static final String SOUND_WITH_USER = "user";

    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;


    /**
     * 搜索框推荐列表
     *
     * @param keyword 查询关键词
     */
    @GET("/search/input-box-recommend")
    Observable<RespSearchRecommend> recommend(@Query("keyword") String keyword);

    /**
     * 热词
     */
    @GET("/search/hot-keywords")
    Observable<RespHotKeywords> getHotKeywords(@Query("version") String version);

    /**
     * 搜索列表
     *
     * @param keyword 查询关键词
     * @return 搜索列表
     */
    @GET("/search/ensemble")
    Observable<RespSearchList> searchAll(@Query("keyword") String keyword,
                                         @Query("src") int src,
                                         @Query("hot_id") String hot_id,
                                         @Query("hot_version") String hot_version,
                                         @Query("hot_type") String hot_type);

    /**
     * 搜索声音
     */
    @GET("/search/sound")
    Observable<RespSearch<MVoiceDetails>> sound(@Query("keyword") String keyword,
                                                @Query("limit") int pageSize,
                                                @Query("search_info") int info,
                                                @Query("src") int src,
                                                @Query("hot_id") String hot_id,
                                                @Query("hot_version") String hot_version,
                                                @Query("hot_type") String hot_type,
                                                @Query("page") int page, @Query("with_channel_user") int with_channel_user);

    /**
     * Overload of sound that also sends sound_with. Both overloads hit /search/sound, and Java
     * picks between them by argument count at the call site.
     */
    @GET("/search/sound")
    Observable<RespSearch<MVoiceDetails>> sound(@Query("keyword") String keyword,
                                                @Query("limit") int pageSize,
                                                @Query("search_info") int info,
                                                @Query("src") int src,
                                                @Query("hot_id") String hot_id,
                                                @Query("hot_version") String hot_version,
                                                @Query("hot_type") String hot_type,
                                                @Query("page") int page,
                                                @Query("with_channel_user") int with_channel_user,
                                                @Query("sound_with") String sound_with);

    /**
     * 搜索专辑
     */
    @GET("/search/album")
    Observable<RespSearch<MMusicAlbum>> album(@Query("keyword") String keyword,
                                              @Query("limit") int pageSize,
                                              @Query("src") int src,
                                              @Query("hot_id") String hot_id,
                                              @Query("hot_version") String hot_version,
                                              @Query("hot_type") String hot_type,
                                              @Query("page") int page);

    /**
     * 搜索频道
     */
    @GET("/search/channel")
    Observable<RespSearch<MChannel>> channel(@Query("keyword") String keyword,
                                             @Query("limit") int pageSize,
                                             @Query("src") int src,
                                             @Query("hot_id") String hot_id,
                                             @Query("hot_version") String hot_version,
                                             @Query("hot_type") String hot_type,
                                             @Query("page") int page);

    /**
     * 搜索用户
     */
    @GET("/search/user")
    Observable<RespSearch<MAccount>> user(@Query("keyword") String keyword,
                                          @Query("limit") int pageSize,
                                          @Query("src") int src,
                                          @Query("type") int type,
                                          @Query("hot_id") String hot_id,
                                          @Query("hot_version") String hot_version,
                                          @Query("hot_type") String hot_type,
                                          @Query("page") int page);

    /**
     * 搜索专题
     */
    @GET("/search/topic")
    Observable<RespSearch<MTopic>> topic(@Query("keyword") String keyword,
                                         @Query("limit") int pageSize,
                                         @Query("src") int src,
                                         @Query("hot_id") String hot_id,
                                         @Query("hot_version") String hot_version,
                                         @Query("hot_type") String hot_type,
                                         @Query("page") int page);

    /**
     * 搜索电影电视剧
     */
    @GET("/search/tv")
    Observable<RespSearch<MTvMvMedia>> tv(@Query("keyword") String keyword,
                                          @Query("limit") int pageSize,
                                          @Query("src") int src,
                                          @Query("hot_id") String hot_id,
                                          @Query("hot_version") String hot_version,
                                          @Query("hot_type") String hot_type,
                                          @Query("page") int page);

    /**
     * 搜索铃声
     */
    @GET("/search/bell")
    Observable<RespSearch<MBells>> bell(@Query("keyword") String keyword,
                                        @Query("limit") int pageSize,
                                        @Query("src") int src,
                                        @Query("hot_id") String hot_id,
                                        @Query("hot_version") String hot_version,
                                        @Query("hot_type") String hot_type,
                                        @Query("page") int page);

    /**
     * 搜索活动
     */
    @GET("/search/event")
    Observable<RespSearch<MEvent>> event(@Query("keyword") String keyword,
                                         @Query("limit") int pageSize, @Query("page") int page);

    /**
     * 其他
     */
    @GET("/search/other")
    Observable<RespSearch<RespSearch>> other(@Query("keyword") String keyword,
                                             @Query("limit") int pageSize,
                                             @Query("src") int src,
                                             @Query("hot_id") String hot_id,
                                             @Query("hot_version") String hot_version,
                                             @Query("hot_type") String hot_type,
                                             @Query("page") int page);

    /**
     * 搜索翻唱
     */
    @GET("/search/cover")
    Observable<RespSearch<CoverSearchResult>> cover(@Query("keyword") String keyword,
                                                    @Query("limit") int pageSize,
                                                    @Query("src") int src,
                                                    @Query("hot_id") String hot_id,
                                                    @Query("hot_version") String hot_version,
                                                    @Query("hot_type") String hot_type,
                                                    @Query("page") int page,
                                                    @Query("with_accompany") int with_accompany);

    /**
     * 搜索伴奏
     */
    @GET("/search/accompany")
    Observable<RespSearch<MCover>> accompany(@Query("keyword") String keyword,
                                             @Query("limit") int pageSize,
                                             @Query("src") int src,
                                             @Query("hot_id") String hot_id,
                                             @Query("hot_version") String hot_version,
                                             @Query("hot_type") String hot_type,
                                             @Query("page") int page);

    /**
     * 搜索酷音铃声
     */
    @GET("/search/kuyin-ring")
    Observable<RespKuyinSearch> searchKuyin(@Query("keyword") String keyword,
                                            @Query("px") int px,
                                            @Query("ps") int ps);

    /**
     * 埋点
     */
    @FormUrlEncoded
    @POST("/search/click-mark")
    Observable<BaseResponse> clickMark(@Field("keyword") String keyword,
                                       @Field("type") String type,
                                       @Field("type_id") String sound_id,
                                       @Field("src") int src,
                                       @Field("pos") int pos,
                                       @Field("page") int page);

    /**
     * Because it is nested in an interface, this class is implicitly public and static. Its
     * methods need no instance and build requests either from loose arguments or from a
     * SearchParams.
     */
    class SearchRequests {
        /**
         * 按搜索类型调用对应接口，未知类型返回 null
         */
        public static Observable<? extends RespSearch> search(String searchType,
                                                              String keyword, int pageSize,
                                                              int searchInfo, int src, String hot_id, String hot_version, String hotType, int page, int withChannelUser) {

            // The service comes from RetrofitApi.create2 on every call. The methods called on it
            // only describe requests, so nothing is sent before the returned Observable is
            // subscribed.
            ApiSearch retrofitApi = RetrofitApi.create2(ApiSearch.class);
            // Stays null when no case matches, and that null is how an unhandled type reaches the
            // caller.
            Observable<? extends RespSearch> respSearchObservable = null;
            // A switch on a String calls its hashCode and equals, so a null searchType throws
            // NullPointerException rather than reaching default. Matching is exact and
            // case-sensitive, so "Sound" falls to default.
            switch (searchType) {
                // The four user cases differ only in the type code they pass: user_all sends 0,
                // singer 1, user 2 and find_user 3. Every other argument is forwarded unchanged.
                case TYPE_USER_ALL:
                    respSearchObservable = retrofitApi.user(keyword, pageSize, src, TYPE_ZERO, hot_id, hot_version, hotType, page);
                    break;
                case TYPE_USER:
                    respSearchObservable = retrofitApi.user(keyword, pageSize, src, TYPE_TWO, hot_id, hot_version, hotType, page);
                    break;
                case TYPE_FIND_USER:
                    respSearchObservable = retrofitApi.user(keyword, pageSize, src, TYPE_THREE, hot_id, hot_version, hotType, page);
                    break;
                case TYPE_SINGER:
                    respSearchObservable = retrofitApi.user(keyword, pageSize, src, TYPE_ONE, hot_id, hot_version, hotType, page);
                    break;
                case TYPE_SOUND:
                    // searchInfo and withChannelUser are sent as search_info and
                    // with_channel_user. This shorter overload sends no sound_with at all.
                    respSearchObservable = retrofitApi.sound(keyword, pageSize, searchInfo, src, hot_id, hot_version, hotType, page, withChannelUser);
                    break;
                case TYPE_BACKGROUND_SOUND:
                // Fall-through: both keys share the next statement, which adds sound_with=user
                // through the longer overload.
                case TYPE_MULTI_SOUND:
                    respSearchObservable = retrofitApi.sound(keyword, pageSize, searchInfo, src, hot_id, hot_version, hotType, page, withChannelUser, SOUND_WITH_USER);
                    break;
                case TYPE_CHANNEL:
                    respSearchObservable = retrofitApi.channel(keyword, pageSize, src, hot_id, hot_version, hotType, page);
                    break;
                case TYPE_TOPIC:
                    respSearchObservable = retrofitApi.topic(keyword, pageSize, src, hot_id, hot_version, hotType, page);
                    break;
                case TYPE_TV:
                    respSearchObservable = retrofitApi.tv(keyword, pageSize, src, hot_id, hot_version, hotType, page);
                    break;
                case TYPE_BELL:
                    respSearchObservable = retrofitApi.bell(keyword, pageSize, src, hot_id, hot_version, hotType, page);
                    break;
                case TYPE_ALBUM:
                    respSearchObservable = retrofitApi.album(keyword, pageSize, src, hot_id, hot_version, hotType, page);
                    break;
                case TYPE_EVENT:
                    // The event endpoint has no src or hot_* queries, so those arguments are
                    // dropped for this type.
                    respSearchObservable = retrofitApi.event(keyword, pageSize, page);
                    break;
                case TYPE_COVER:
                    // The cover endpoint has no with_channel_user query, so the same
                    // withChannelUser argument is sent as with_accompany instead.
                    respSearchObservable = retrofitApi.cover(keyword, pageSize, src, hot_id, hot_version, hotType, page, withChannelUser);
                    break;
                case TYPE_ACCOMPANY:
                    respSearchObservable = retrofitApi.accompany(keyword, pageSize, src, hot_id, hot_version, hotType, page);
                    break;
                case TYPE_OTHER:
                    respSearchObservable = retrofitApi.other(keyword, pageSize, src, hot_id, hot_version, hotType, page);
                    break;
                // This case ignores src, the hot_* values, searchInfo, withChannelUser and even
                // pageSize, and always requests ps=10. Example: page 1 is sent as px=0 and page 3
                // as px=2, while page 0 would send -1.
                case TYPE_KUYIN:
                    // 酷音分页从 0 开始，结果转换为通用搜索结果
                    respSearchObservable = retrofitApi.searchKuyin(keyword, page - 1, 10).map(new Func1<RespKuyinSearch, RespSearch>() {
                        // Runs on whichever thread emits the response. It builds a raw RespSearch
                        // so the result can stand in for the typed RespSearch<T> values the other
                        // cases return.
                        @Override
                        public RespSearch call(RespKuyinSearch orig) {
                            // Only setResult is called on this new object, so no value from orig
                            // other than the data list carries over.
                            RespSearch converted = new RespSearch();
                            // Raw type, which lets an ArrayList of MKuyinMusic go into data
                            // without a cast, at the cost of an unchecked assignment.
                            SearchResult result = new SearchResult();
                            // Copies the reference, not the elements, so the converted result and
                            // the original KuyinSearch share one ArrayList. If getResult() returns
                            // null, this dereference throws, and map delivers the exception to the
                            // subscriber as onError.
                            result.data = orig.getResult().data;
                            converted.setResult(result);
                            return converted;
                        }
                    });
                    break;
                default:
                    break;
            }
            // Null for keys without a case, so callers must check before subscribing.
            return respSearchObservable;
        }

        /**
         * Maps SearchParams onto search's positional arguments. title becomes searchType, start
         * becomes searchInfo and total becomes withChannelUser, while keyword, pageSize, src, the
         * hot values and page pass through by matching name. It returns null exactly when search
         * does.
         */
        public static Observable<? extends RespSearch> searchWith(SearchParams params) {
            return search(params.getTitle(), params.getKeyword(), params.getPageSize(), params.getStart(), params.getSrc(), params.getHotId(), params.getHotVersion(),
                    params.getHotType(), params.getPage(), params.getTotal());
        }

        /**
         * Records a click on a search result. position is sent as the type field, type_id as
         * type_id and pos as the position, while keyword, src and page come from params.
         */
        public static void sendClickMark(SearchParams params, String position, String type_id, int pos) {
            // subscribeOn moves the request onto the computation scheduler, so the calling thread
            // is not blocked. The returned subscription is not kept, so the request cannot be
            // cancelled once started.
            RetrofitApi.create2(ApiSearch.class).clickMark(params.getKeyword(), position, type_id, params.getSrc(), pos, params.getPage())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(new Action1<BaseResponse>() {
                        // The response body is received and discarded; nothing reads it.
                        @Override
                        public void call(BaseResponse mBaseResponse) {
                        }
                    }, new Action1<Throwable>() {
                        // An error action must be supplied even if it does nothing, because in
                        // RxJava 1 a subscribe without one raises OnErrorNotImplementedException
                        // on failure. Here any failure is silently dropped.
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
    }
}
