/*
 * Retrofit endpoints for a player's likes: a form POST pages the likes, filtered by tag and
 * tag_id, and a GET fetches the tags of those likes. Both take user_id, which Retrofit omits when
 * null, and the int tag, page and limit are always sent.
 */
package com.ixronix.echo.data.retrofit;

import com.ixronix.echo.data.model2.account.RespLikeSound;
import com.ixronix.echo.data.model2.tag.RespTagList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiPlayer {

    //玩家我喜欢的接口
    @FormUrlEncoded
    @POST("/player/likes")
    Observable<RespLikeSound> getLikes(@Field("tag") int tag,
                                       @Field("page") int page,
                                       @Field("limit") int limit,
                                       @Field("user_id") String user_id,
                                       @Field("tag_id") String tag_id);

    //获取我喜欢的标签
    @GET("/player/get-likes-tag")
    Observable<RespTagList> getLikesTag(@Query("user_id") String user_id);
}
