/*
 * Retrofit endpoints for the friend system: friend lists, sending, approving and deleting
 * requests, removing friends, aliases and notes, discovery, do-not-disturb, quiet adding, and
 * complaints. Reads are GETs with query parameters; changes are form-encoded POSTs. getFriendList
 * and discoverFriend each have two overloads on the same path that differ only in which query
 * parameters they send.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.friend.RespDiscoverFriend;
import com.ixronix.echo.data.model2.friend.RespFriendList;
import com.ixronix.echo.data.model2.friend.RespFriendStatus;
import com.ixronix.echo.data.model2.friend.RespJoinFriendList;
import com.ixronix.echo.data.model2.friend.RespRequestFriendList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The overloads compile because their parameter lists differ, and Retrofit builds each one from
 * its own annotations. The one-argument getFriendList sends version, while the two-argument one
 * sends user_id, and its int goes out as page.
 */
public interface ApiFriend {

    // 我的好友列表
    @GET("/friends/my-friend")
    Observable<RespFriendList> getFriendList(@Query("version") int version);

    // 我的好友列表
    @GET("/friends/my-friend")
    Observable<RespFriendList> getFriendList(@Query("user_id") String userId, @Query("page") int version);

    // 发送添加好友请求
    @FormUrlEncoded
    @POST("/friends/request")
    Observable<RespFriendStatus> addFriend(@Field("friend_id") String friendId, @Field("msg") String msg);

    // 通过好友请求
    @FormUrlEncoded
    @POST("/friends/approved")
    Observable<BaseResponse> approvedFriend(@Field("friend_id") String friendId);

    // 删除真实好友
    @FormUrlEncoded
    @POST("/friends/del-friend")
    Observable<BaseResponse> delFriend(@Field("friend_id") String friendId);

    // 删除好友请求消息 [单边]
    @FormUrlEncoded
    @POST("/friends/del-request-msg")
    Observable<BaseResponse> delFriendRequest(@Field("friend_id") String friendId);

    // 被别人的拉黑列表
    @GET("/friends/get-join-friend")
    Observable<RespJoinFriendList> joinFriend();

    // 设置好友备注
    @FormUrlEncoded
    @POST("/friends/friend-mark")
    Observable<BaseResponse> markFriend(@Field("id") String id, @Field("alias") String alias, @Field("note") String note);

    // 发现好友
    @GET("/user/discover-friend")
    Observable<RespDiscoverFriend> discoverFriend();

    // 发现好友
    @GET("/user/discover-friend")
    Observable<RespDiscoverFriend> discoverFriend(@Query("page") int page, @Query("limit") int limit);

    // 加友设置 => 推送 + 是否已读(免打扰)
    @FormUrlEncoded
    @POST("/friends/friend-set-remind")
    Observable<BaseResponse> setNoDisturb(@Field("id") String id, @Field("status") int status);

    // 悄悄加
    @FormUrlEncoded
    @POST("/friends/add-friends")
    Observable<BaseResponse> addFriends(@Field("friends_id") String friends_id);

    // 我的待处理好友请求列表
    @GET("/friends/get-request-list")
    Observable<RespRequestFriendList> requestFriendList(@Query("page") int page, @Query("limit") int limit);

    // 发起投诉(详细)
    @FormUrlEncoded
    @POST("/friends/add-complaints")
    Observable<BaseResponse> complain(@Field("id") String id, @Field("friend_id") String content);

    /**
     * getComplaintsList takes no arguments and reads complaints as a RespComplaint. It is separate
     * from complain, which posts the id and friend_id form fields.
     */
    @GET("/friends/complaints-list")
    Observable<RespComplaint> getComplaintsList();
}
