/*
 * Declares Retrofit endpoints for user accounts: identity verification, profile data, user media
 * lists, feeds, account binding and unbinding, follows and related musicians. GET methods put
 * their arguments in the URL query, while @FormUrlEncoded POST methods send each @Field as an
 * entry of a form body. Four methods call /user/music-maturity and differ only in the element type
 * of RespHobbies. The nested HobbiesRequests maps a hobby type string to the matching method, so
 * the reply is parsed into the right model.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.data.model2.account.RespHobbies;
import com.ixronix.echo.data.model2.account.RespLikeSound;
import com.ixronix.echo.data.model2.account.RespUser;
import com.ixronix.echo.data.model2.account.RespUserSound;
import com.ixronix.echo.data.model2.account.RespUserVideo;
import com.ixronix.echo.data.model2.account.RespUsers;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.feed.RespFeed;
import com.ixronix.echo.data.model2.friend.RespFriendStatus;
import com.ixronix.echo.data.model2.user.RespAuthInfo;
import com.ixronix.echo.data.model2.user.RespBindStatus;
import com.ixronix.echo.data.model2.user.RespFanRanks;
import com.ixronix.echo.data.model2.user.RespMusicTacit;
import com.ixronix.echo.data.model2.user.RespScanCode;
import com.ixronix.echo.data.model2.user.RespUserMediaData;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespShortMvs;
import com.ixronix.echo.data.model2.voice.RespVoiceList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiUser {
    /*
    * 设置状态的标记
    * */
    int FLAG_DISABLED = 0;
    /**
     * Together with FLAG_DISABLED these are implicitly public static final int constants, 0 for
     * off and 1 for on.
     */
    int FLAG_ENABLED = 1;

    /**
     * All five values, including the three photo fields, are plain strings sent as form fields,
     * not multipart file parts.
     */
    @FormUrlEncoded
    @POST("/user/add-auth")
    Observable<RespAuthInfo> addAuth(@Field("real_name")
                                     String real_name, @Field("id_no")
                                     String id_no, @Field("photo_hand")
                                     String photo_hand, @Field("photo_frotend")
                                     String photo_frotend, @Field("photo_back")
                                     String photo_back);

    @GET("/user/get-auth")
    Observable<RespAuthInfo> getAuthInfo();

    @GET("/user/bind-status")
    Observable<RespBindStatus> bindStatus();


    /**
     * code_info is posted as a single form field holding the scanned content exactly as the caller
     * passes it.
     */
    @FormUrlEncoded
    @POST("/user/user-scan-code")
    Observable<RespScanCode> getScanCode(@Field("code_info") String code_info);
    @GET("/user/info")
    Observable<RespUser> getUserInfo(@Query("user_id") String userID);

    @GET("/user/info-total")
    Observable<RespUserMediaData> getUserData(@Query("user_id")
                                              String user_id);

    /**
     * getUserSound and getUserSounds build identical requests, with the same path and the same
     * four query parameters, under two names.
     */
    @GET("/user/sound")
    Observable<RespUserSound> getUserSound(@Query("user_id")
                                           String user_id, @Query("order")
                                           String order, @Query("page")
                                           int page, @Query("limit")
                                           int limit);

    @GET("/user/sound")
    Observable<RespUserSound> getUserSounds(@Query("user_id")
                                            String user_id, @Query("order")
                                            String order, @Query("page")
                                            int page, @Query("limit")
                                            int limit);

    /**
     * Only a page number is sent, with no user id, unlike getUserFeeds below.
     */
    @GET("/feed/recommend")
    Observable<RespFeed> getFeedRecommend(@Query("page")
                                          int page);

    /**
     * Reads /feed/mine for the given user_id and parses it into the same RespFeed type as the
     * recommended feed.
     */
    @GET("/feed/mine")
    Observable<RespFeed> getUserFeeds(@Query("user_id")
                                      String user_id, @Query("page")
                                      int page);

    @GET("/user/famous-fans-rank")
    Observable<RespFanRanks> getFanRanks(@Query("user_id")String userID, @Query("page")int page);

    @GET("/user/gift-sound")
    Observable<RespVoiceList> getGiftSounds(@Query("user_id")
                                        String user_id, @Query("page")
                                        int page);

    @GET("/short-video/for-user")
    Observable<RespShortMvs> getShortVideo(@Query("user_id")
                                           String user_id, @Query("page")
                                           int page);


    /**
     * This endpoint returns the summary; the per-category lists come from /user/music-maturity
     * below.
     */
    @GET("/user/music-maturity-total")
    Observable<RespMusicTacit> getMusicTacit(@Query("user_id")
                                             String user_id);


    /**
     * Retrofit picks the parse target from the declared generic return type. These four methods
     * therefore exist to parse the same endpoint into RespHobbies of sound details, accounts,
     * albums or channels. Calling one with a type string meant for another parses the reply into
     * the wrong model.
     */
    @GET("/user/music-maturity")
    Observable<RespHobbies<MVoiceDetails>>  getCommonVoicesHobbies(@Query("type")
                                    String type,
                                    @Query("user_id")
                                    String user_id, @Query("page")
                                    int page, @Query("limit")
                                    int limit);
    @GET("/user/music-maturity")
    Observable<RespHobbies<MAccount>>  getCommonUserHobbies(@Query("type")
                                   String type,
                                   @Query("user_id")
                                   String user_id, @Query("page")
                                   int page, @Query("limit")
                                   int limit);
    @GET("/user/music-maturity")
    Observable<RespHobbies<MMusicAlbum>>  getCommonAlbumHobbies(@Query("type")
                                   String type,
                                   @Query("user_id")
                                   String user_id, @Query("page")
                                   int page, @Query("limit")
                                   int limit);

    @GET("/user/music-maturity")
    Observable<RespHobbies<MChannel>>  getCommonChannelHobbies(@Query("type") String type,
                                           @Query("user_id") String user_id, @Query("page") int page,
                                           @Query("limit") int limit);


    /**
     * A class nested in an interface is implicitly public and static, so it is used as
     * ApiUser.HobbiesRequests without any ApiUser instance.
     */
    class HobbiesRequests{
        /**
         * These strings are sent as the type query parameter, and each one also selects the typed
         * method in getHobbies.
         */
        public static final String wantedAlbum ="wanted_album";
        public static final String downloadSound ="download_sound";
        public static  final String listenAlbum="listen_album";
        public static  final String followSinger="follow_singer";
        public static   final String giftSinger="gift_singer";
        public static   final String likeSound="like_sound";
        public static   final String followChannel="follow_channel";
        /**
         * Switches on type with String.equals semantics and picks the method whose RespHobbies
         * element type fits. For example, like_sound goes to getCommonVoicesHobbies and yields
         * RespHobbies<MVoiceDetails>, and follow_channel goes to the channel variant. A null type
         * throws NullPointerException from the switch, and any other string falls through to
         * return null. Because the return type is a wildcard, callers cast to the element type
         * they expect.
         */
        public   static Observable<? extends RespHobbies> getHobbies(String type,String user_id, int page, int limit) {
            // A new API instance is obtained from RetrofitApi.create2 on every call; none is kept
            // in the class.
            ApiUser api = RetrofitApi.create2(ApiUser.class);
            switch (type){
                case listenAlbum:
                case wantedAlbum:{
                    return api.getCommonAlbumHobbies(type,user_id,page,limit);
                }
                case downloadSound:
                case likeSound:{
                    return api.getCommonVoicesHobbies(type,user_id,page,limit);
                }
                case followSinger:
                case giftSinger:{
                    return api.getCommonUserHobbies(type,user_id,page,limit);
                }
                case followChannel:{
                    return api.getCommonChannelHobbies(type,user_id,page,limit);
                }
            }
            // Reached only for strings outside the seven constants, so callers must check for null
            // before subscribing.
            return null;
        }
    }

    /**
     * 获取用户喜欢的声音列表
     */
    @FormUrlEncoded
    @POST("/player/likes")
    Observable<RespLikeSound> getUserLikeSounds(@Field("user_id")
                                                String user_id, @Field("tag")
                                                String tag, @Field("page")
                                                int page, @Field("limit")
                                                int limit);

    /**
     * 获取用户收藏的mv
     */
    @GET("/user/mv")
    Observable<RespUserVideo> getUserMvs(@Query("user_id")
                                         String user_id, @Query("order")
                                         String order, @Query("page")
                                         int page, @Query("limit")
                                         int limit);

    /* 用户相关 */

    @FormUrlEncoded
    @POST("/index/login")
    Observable<RespUser> login(@Field("username")
                               String username, @Field("password")
                               String password);


    /* 绑定及解绑相关api */

    @FormUrlEncoded
    @POST("/user/bind-open")
    Observable<RespAccount2> bindOpen(@Field("platform")
                                      String platform, @Field("platform_id")
                                      String platform_id, @Field("platform_name")
                                      String platform_name, @Field("access_token")
                                      String access_token, @Field("refresh_token")
                                      String refresh_token, @Field("expires_in")
                                      String expires_in, @Field("is_merge")
                                      int is_merge);

    /**
     * Unbinding needs only the platform name, and the reply is a bare BaseResponse.
     */
    @FormUrlEncoded
    @POST("/user/unbind-open")
    Observable<BaseResponse> unbindOpen(@Field("platform")
                                        String platform);

    /**
     * is_merge is sent as an int alongside the phone, code and password, the same field that
     * bindOpen and bindEmail send.
     */
    @FormUrlEncoded
    @POST("/index/bind-mobile")
    Observable<RespAccount2> bindPhone(@Field("phone")
                                       String phone, @Field("code")
                                       String code, @Field("password")
                                       String password, @Field("is_merge")
                                       int is_merge);

    @FormUrlEncoded
    @POST("/index/unbind-mobile")
    Observable<BaseResponse> unbindPhone(@Field("phone")
                                         String phone, @Field("code")
                                         String code);

    /**
     * type is an int sent with the phone and code; the reply has no payload type beyond
     * BaseResponse.
     */
    @FormUrlEncoded
    @POST("/index/validate-code")
    Observable<BaseResponse> checkCode(@Field("phone")
                                       String phone, @Field("code")
                                       String code, @Field("type")
                                       int type);

    /**
     * Unlike the phone calls, an email code request is parsed into RespBindStatus.
     */
    @FormUrlEncoded
    @POST("/index/email-code")
    Observable<RespBindStatus> emailCode(@Field("email")
                                         String email, @Field("type")
                                         int type);


    /**
     * Sends only the address and is_merge, with no code field, unlike bindPhone.
     */
    @FormUrlEncoded
    @POST("/index/bind-email")
    Observable<RespAccount2> bindEmail(@Field("email")
                                       String email, @Field("is_merge")
                                       int is_merge);

    /**
     * Returns RespAccount2 like the bind calls, whereas unbindPhone returns BaseResponse.
     */
    @FormUrlEncoded
    @POST("/index/unbind-email")
    Observable<RespAccount2> unbindEmail(@Field("email")
                                         String email);

    /**
     * 关注某人，某个机构，某个频道
     */
    @FormUrlEncoded
    @POST("/user/follow")
    Observable<RespFriendStatus> follows(@Field("follow_user_id")
                                         String follow_user_id, @Field("type")
                                         int type);

    /**
     * 获取相关机构列表
     */
    @GET("/user/musician-agency-list")
    Observable<RespUsers> getRelationAgencys(@Query("musician_id")
                                             String musician_id, @Query("last_id")
                                             String last_id);

    /**
     * 获取相关音乐人列表
     */
    @GET("/user/musician-relation-list")
    Observable<RespUsers> getRelationMusicians(@Query("musician_id")
                                               String musician_id, @Query("last_id")
                                               String last_id);
    /**
     * 获取喜欢的短视频列表
     */
    @GET("/user/like-list")
    Observable<RespShortMvs> getLikeShortVideo(@Query("user_id")
                                               String user_id, @Query("type")
                                               int type, @Query("page")
                                               int page);

    /**
     * 获取用户关注的音乐人列表
     */
    @GET("/user/followed-musician-list")
    Observable<RespUsers> getFollowedMusicians(@Query("user_id") String userId, @Query("page") int page);

}
