/*
 * Declares the group endpoints as a Retrofit service interface whose methods each return an RxJava
 * Observable of the parsed reply. Methods marked FormUrlEncoded send their Field arguments as a
 * form body, and the rest carry their Query arguments in the URL. Several methods share one path
 * and differ only in which fields they send, so the server sees just the subset each call
 * supplies. Every path begins with a slash, so Retrofit resolves it against the host root of the
 * base URL instead of appending it to a path the base URL carries.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.api2.RespComplaint;
import com.ixronix.echo.data.model2.RespInt;
import com.ixronix.echo.data.model2.RespString;
import com.ixronix.echo.data.model2.famous.MFamousGroup;
import com.ixronix.echo.data.model2.group.GroupDiscover;
import com.ixronix.echo.data.model2.group.GroupMember;
import com.ixronix.echo.data.model2.group.MemberPoint;
import com.ixronix.echo.data.model2.group.RespGroupExploration;
import com.ixronix.echo.data.model2.group.RespGroupInfo;
import com.ixronix.echo.data.model2.group.RespGroupLevel;
import com.ixronix.echo.data.model2.group.RespGroupLevelList;
import com.ixronix.echo.data.model2.group.RespGroupList;
import com.ixronix.echo.data.model2.group.RespGroupLiveInfo;
import com.ixronix.echo.data.model2.group.RespTalkStatus;
import com.ixronix.echo.data.model2.group.RespWelfare;
import com.ixronix.echo.data.model2.group.SignModel;
import com.ixronix.echo.data.model2.group.SignStatus;
import com.ixronix.echo.data.model2.vip.RespRedPackets;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiGroup {

    /**获取查封规则信息*/
    @GET("/group/get-all-filter-info")
    Observable<RespFilterInfo> getAllFilterInfo();

    /**
     * Posts the group id as form field id and the chosen level as group_level_id; the reply is
     * parsed only into the raw BaseResponse type, with no typed payload.
     */
    @FormUrlEncoded
    @POST("/group/join-free")
    Observable<BaseResponse> joinFree(@Field("id") String id,
                                      @Field("group_level_id") String levelId);

    /**
     * The int flag is written as decimal text in form field flag, so 1 becomes flag=1.
     */
    @FormUrlEncoded
    @POST("/group/live-online")
    Observable<BaseResponse> liveOnline(@Field("gid") String gid,
                                        @Field("flag") int flag);

    /**
     * The Java parameter is named flag, but its long value goes out as form field time, so a value
     * such as 1500 is sent as time=1500.
     */
    @FormUrlEncoded
    @POST("/group/live-operation")
    Observable<BaseResponse> liveOperation(@Field("gid") String gid,
                                           @Field("time") long flag);

    /**
     * A GET, so gid travels in the query string, and a null gid drops the parameter from the URL
     * instead of sending an empty value.
     */
    @GET("/group/get-live-info")
    Observable<RespGroupLiveInfo> getLiveInfo(@Query("gid") String gid);


    /**粉丝福利签到接口*/
    @FormUrlEncoded
    @POST("/group/join-welfare")
    Observable<RespWelfare>  joinWelfare(@Field("id") String gid);

    /**获取粉丝福利状态*/
    @GET("/group/welfare-status")
    Observable<RespInt>  getWelfareStatus(@Query("group_id") String gid);

    @GET("/group/complaints-list")
    Observable<RespComplaint> getComplaintsList();

    /**
     * Paging values pass through unchanged, so page 2 with limit 20 yields ?page=2&limit=20; which
     * page number comes first is up to the server.
     */
    @GET("/group/hot-group-list")
    Observable<RespGroupList> getHotGroupList(@Query("page") int page,
                                              @Query("limit") int limit);

    @GET("/group/group-list")
    Observable<RespGroupList> getGroupList(@Query("page") int page,
                                           @Query("limit") int limit);

    /**
     * Query parameters are appended in declaration order, so the group id goes out under gid
     * before the paging pair, as in ?gid=g1&page=1&limit=10.
     */
    @GET("/group/red-packet-list")
    Observable<RespRedPackets> getRedPacketList(@Query("gid") String id,
                                                @Query("page") int page,
                                                @Query("limit") int limit);

    /**
     * user_id follows the paging parameters, and a null user_id is omitted, leaving only page and
     * limit.
     */
    @GET("/group/user-group-list")
    Observable<RespGroupList> getUserGroupList(@Query("page") int page,
                                               @Query("limit") int limit,
                                               @Query("user_id") String userId);

    @GET("/group/commend-group-list")
    Observable<RespGroupList> getCommendGroupList(@Query("page") int page,
                                                  @Query("limit") int limit);

    /**
     * gift and giftReward take the same gid and parse into the same RespGroupGift type; only the
     * path differs.
     */
    @GET("/group/gift")
    Observable<RespGroupGift> gift(@Query("gid") String gid);

    @GET("/group/gift-reward")
    Observable<RespGroupGift> giftReward(@Query("gid") String gid);

    /**
     * The creator's id goes out as form field id, and the fees are floats written in Java's float
     * text, so 9.9f becomes join_fee=9.9 and 10f becomes 10.0. String fields passed as null are
     * left out of the body.
     */
    @FormUrlEncoded
    @POST("/group/create")
    Observable<RespGroupInfo> groupCreate(@Field("id") String userId, @Field("name") String name,
                                          @Field("intro") String intro, @Field("pic") String pic,
                                          @Field("tags") String tags, @Field("join_fee") float joinFee,
                                          @Field("renew_fee") float renewFee, @Field("greet") String greet);

    /**
     * This call and getExploration page by page number alone, with no limit, and share the
     * RespGroupExploration reply type.
     */
    @GET("/group/my-group-list")
    Observable<RespGroupExploration> getMyGroupList(@Query("page") int page);

    @GET("/group/exploration")
    Observable<RespGroupExploration> getExploration(@Query("page") int page);

    /**
     * The request goes to /group/move-member, posting gid and the target user_id, and the reply is
     * parsed as RespGroupInfo.
     */
    @FormUrlEncoded
    @POST("/group/move-member")
    Observable<RespGroupInfo> groupRemoveMember(@Field("gid") String gid, @Field("user_id") String user_id);


    /**
     * The current user's name card (alias) in the group.
     */
    @FormUrlEncoded
    @POST("/group/set-alias")
    Observable<BaseResponse> setAlias(@Field("gid") String gid, @Field("alias") String alias);

    /**
     * Only gid is sent; the request carries no user field.
     */
    @FormUrlEncoded
    @POST("/group/quit")
    Observable<BaseResponse> quit(@Field("gid") String gid);

    /**
     * ban and setGag post the same three fields to the same /group/gag path and differ only in how
     * the reply is parsed: RespGroupLevel here, the bare BaseResponse in setGag.
     */
    @FormUrlEncoded
    @POST("/group/gag")
    Observable<RespGroupLevel> ban(@Field("gid") String gid,
                                   @Field("user_id") String user_id,
                                   @Field("status") int status);

    /**
     * The int title is posted as decimal text; this interface does not fix which values the server
     * accepts.
     */
    @FormUrlEncoded
    @POST("/group/set-master")
    Observable<BaseResponse> setManager(@Field("gid") String gid,
                                   @Field("user_id") String user_id,
                                   @Field("title") int title);

    @FormUrlEncoded
    @POST("/group/gag")
    Observable<BaseResponse> setGag(@Field("gid") String gid,
                                    @Field("user_id") String user_id,
                                    @Field("status") int status);

    /**
     * This POST has no FormUrlEncoded annotation, so to_user_id rides in the query string and the
     * body is empty; a Field parameter could not be added here without FormUrlEncoded.
     */
    @POST("/group/user-relation")
    Observable<RespTalkStatus> userRelation(@Query("to_user_id") String user_id);

    /**
     * The int flag is sent under form key flg, and the reply shares the RespTalkStatus type with
     * userRelation.
     */
    @FormUrlEncoded
    @POST("/group/disable-talk")
    Observable<RespTalkStatus> disableTalk(@Field("to_user_id") String user_id,
                                    @Field("flg") int flag);

    /**
     * The level calls use different keys: the list is looked up by group_id, while the
     * single-level lookup and the deletion use level_id.
     */
    @GET("/group/group-level-list")
    Observable<RespGroupLevelList> getGroupLevelList(@Query("group_id") String gid);

    @GET("/group/group-level-info")
    Observable<RespGroupLevel> getGroupLevel(@Query("level_id") String lid);

    @FormUrlEncoded
    @POST("/group/del-group-level")
    Observable<BaseResponse> deleteGroupLevel(@Field("level_id") String lid);


    /**
     * Sign status and sign use the generic BaseResponse wrapper, so their payloads are parsed into
     * SignStatus or SignModel inside that envelope.
     */
    @GET("/group/get-sign-status")
    Observable<BaseResponse<SignStatus>> getSignStatus(@Query("gid") String gid);

    @FormUrlEncoded
    @POST("/group/sign")
    Observable<BaseResponse<SignModel>> sign(@Field("gid") String gid);

    /**
     * The group id is sent under query key id here rather than gid, and the members come back as
     * an ArrayList inside BaseResponse.
     */
    @GET("/group/member-list")
    Observable<BaseResponse<ArrayList<GroupMember>>> getMemberList(@Query("id") String gid);

    /**
     * Uses the same id key for the group, plus user_id for the member; a null value for either is
     * omitted from the URL.
     */
    @GET("/group/member-info")
    Observable<BaseResponse<GroupMember>> getMemberInfo(@Query("id") String gid,@Query("user_id") String userid);

    /**
     * Points ranking is paged by page and limit, and each element is parsed as a MemberPoint.
     */
    @GET("/group/points-rank")
    Observable<BaseResponse<ArrayList<MemberPoint>>> getRank(@Query("gid") String gid,
                                                             @Query("page") int page,
                                                             @Query("limit") int limit);

    /**
     * price and coins are Strings, so the caller fixes their exact text; nothing here parses or
     * checks them.
     */
    @FormUrlEncoded
    @POST("/group/red-packet")
    Observable<BaseResponse> sendRedPacket(@Field("gid") String gid,
                                     @Field("price") String price,
                                     @Field("coins") String coins,
                                     @Field("text") String text);


    /**
     * The int parameter named text is sent as form field status, alongside level_id.
     */
    @FormUrlEncoded
    @POST("/group/swith-default-group-level")
    Observable<BaseResponse> toggleGroupLevel(@Field("level_id") String lid,
                                              @Field("status") int text);


    /**
     * level_gift_ids is a single String field, so any list of gift ids has to be combined into one
     * string before the call.
     */
    @FormUrlEncoded
    @POST("/group/add-group-level")
    Observable<RespString> addGroupLevel(@Field("group_id") String gid,
                                         @Field("price") String price,
                                         @Field("level_gift_ids") String lids);

    /**
     * Adds a gift under an existing level_id; type is an int sent as decimal text, and null String
     * fields are dropped.
     */
    @FormUrlEncoded
    @POST("/group/add-group-level-gift")
    Observable<RespString> addGroupLevelGift(@Field("level_id") String lid,
                                             @Field("name") String name,
                                             @Field("intro") String intro,
                                             @Field("pic") String pic,
                                             @Field("type") int type);


    /**
     * Both filter calls are GETs that carry their targets as query parameters and parse the reply
     * as RespGroupLevel; this one names a single message_id within group_id.
     */
    @GET("/group/filter-msg")
    Observable<RespGroupLevel> remoteMessage(@Query("message_id") String lid,
                                             @Query("group_id") String gid);

    /**
     * This variant names a user_id instead of a message, scoped by group_id.
     */
    @GET("/group/filter-user-msg")
    Observable<RespGroupLevel> deleteUserMessage(@Query("user_id") String user_id,
                                             @Query("group_id") String gid);


    /**
     * The path sits under /user rather than /group, yet the reply is parsed with the same
     * RespGroupLevel type.
     */
    @GET("/user/cancel-and-filter")
    Observable<RespGroupLevel> deleteAccount(@Query("user_id") String user_id);



    /**
     * Six methods post to /group/update, each sending id plus a different subset of fields. String
     * fields passed as null are dropped from the body, but the float fees are primitives, so this
     * variant and updateGroupFee always send join_fee and renew_fee.
     */
    @FormUrlEncoded
    @POST("/group/update")
    Observable<RespGroupInfo> updateGroup(@Field("id") String gid,
                                          @Field("name") String name,
                                          @Field("intro") String intro,
                                          @Field("pic") String pic,
                                          @Field("tags") String tags,
                                          @Field("join_fee") float joinFee,
                                          @Field("renew_fee") float renewFee);

    /**
     * Sends only id and notice, so no other group field appears in this request.
     */
    @FormUrlEncoded
    @POST("/group/update")
    Observable<RespGroupInfo> updateGroupNotice(@Field("id") String gid,
                                                @Field("notice") String notice);

    @FormUrlEncoded
    @POST("/group/update")
    Observable<RespGroupInfo> updateGroupIntro(@Field("id") String gid,
                                               @Field("intro") String intro);

    @FormUrlEncoded
    @POST("/group/update")
    Observable<RespGroupInfo> updateGroupTags(@Field("id") String gid,
                                              @Field("tags") String tags);

    /**
     * addFavouriteMessage is overloaded on one path: this form sends only urls, the next sends
     * c_t, c and m_id, and Java picks the overload by argument count.
     */
    @FormUrlEncoded
    @POST("/group/add-favourite-message")
    Observable<RespGroupInfo> addFavouriteMessage(@Field("urls") String urls);

    @FormUrlEncoded
    @POST("/group/add-favourite-message")
    Observable<RespGroupInfo> addFavouriteMessage(@Field("c_t") String ct,
                                            @Field("c") String content,
                                            @Field("m_id") String mid);

    /**
     * Deletion names the favourite by its id alone.
     */
    @FormUrlEncoded
    @POST("/group/delete-favourite-message")
    Observable<RespGroupInfo> deleteFavouriteMessage(@Field("id") String id);


    /**
     * Fee-only update; both floats go out as Java float text, so 0f is sent as 0.0.
     */
    @FormUrlEncoded
    @POST("/group/update")
    Observable<RespGroupInfo> updateGroupFee(@Field("id") String gid,
                                             @Field("join_fee") float joinFee,
                                             @Field("renew_fee") float renewFee);

    @FormUrlEncoded
    @POST("/group/update")
    Observable<RespGroupInfo> updateGroupGreet(@Field("id") String gid,
                                             @Field("greet") String greet);


    @FormUrlEncoded
    @POST("/group/complaints")
    Observable<BaseResponse> complain(@Field("id") String id, @Field("gid") String gid);


    /**
     * 免打扰
     */
    @FormUrlEncoded
    @POST("/group/disturb")
    Observable<BaseResponse> groupDisturb(@Field("gid") String gid,
                                          @Field("disturb") int disturb);

    /**
     * Looks the group up by query key id and returns the same RespGroupInfo type that the create
     * and update calls return.
     */
    @GET("/group/info")
    Observable<RespGroupInfo> getGroupInfo(@Query("id") String id);


    @GET("/group/discover")
    Observable<BaseResponse<GroupDiscover>> getDiscover(@Query("page") int page);

    /**
     * famous_type is an int and is always sent, while famous_sub_type is a String that is omitted
     * when null, so a request can name a type without a sub type.
     */
    @GET("/group/group-list-by-type")
    Observable<BaseResponse<MFamousGroup>> groupListByType(
            @Query("page") int page,
            @Query("famous_type") int famous_type,
            @Query("famous_sub_type") String famous_sub_type);
    /**
     * Pages by page plus an int type and returns the plain RespGroupList shape used by the other
     * group list calls.
     */
    @GET("/group/discover-more")
    Observable<RespGroupList> getGroupDiscoverMore(@Query("page") int page,@Query("type") int type);
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
}
