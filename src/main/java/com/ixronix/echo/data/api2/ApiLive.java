package com.ixronix.echo.data.api2;

import com.garvobex.utils.net.RequestParams;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model.RespBullet;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.live.RespEffect;
import com.ixronix.echo.data.model2.live.RespLive;
import com.ixronix.echo.data.model2.live.RespTabFamous;
import com.ixronix.echo.data.model2.live.RespVideoList;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.modle2.live.RespAllLives;
import com.ixronix.echo.data.modle2.live.RespLives;

/**
 * Live shows, TV screens and music videos of the famous users (the EchoApi2 form of LiveApi2):
 * lists, details, tickets, likes and bullets.
 */
public class ApiLive extends EchoApi2 {

    /**
     * What a bullet is sent to: a live show or a TV screen.
     */
    public enum SEND_BULLET_TYPE {
        live(0), tv(1);

        final int code;

        SEND_BULLET_TYPE(int code) {
            this.code = code;
        }
    }

    public ApiLive(String tag) {
        super(tag);
    }

    public BaseRequest getAllLives(EchoBaeApiCallback callback) {
        return apiGet(callback, RespAllLives.class, "/echofamous/live/all", RequestParams.create());
    }

    public BaseRequest getLives(EchoBaeApiCallback callback, int page, int limit) {
        return apiGet(callback, RespLives.class, "/echofamous/live/list", RequestParams.create("page", page, "limit", limit));
    }

    /**
     * A limit below 0 leaves it to the server; type picks the kind of shows (soon to start, ...).
     */
    public BaseRequest getLives(EchoBaeApiCallback callback, int page, int limit, int type) {
        RequestParams params = RequestParams.create("page", page, "type", type);
        if (limit >= 0) {
            params.put("limit", limit);
        }
        return apiGet(callback, RespLives.class, "/echofamous/live/list", params);
    }

    public BaseRequest info(EchoBaeApiCallback callback, String id) {
        return apiGet(callback, RespLive.class, "/echofamous/live/detail", RequestParams.create("id", id));
    }

    public BaseRequest playInfo(EchoBaeApiCallback callback, String id) {
        return apiGet(callback, RespLive.class, "/echofamous/live/player-detail", RequestParams.create("id", id));
    }

    public BaseRequest buyTicket(EchoBaeApiCallback callback, String id) {
        return apiPost(callback, RespLive.class, "/echofamous/live/buy-ticket", RequestParams.create("id", id));
    }

    /**
     * isLike 1 likes the item, 0 takes the like back; type is the kind of item.
     */
    public BaseRequest like(EchoBaeApiCallback callback, String id, int isLike, int type) {
        return apiPost(callback, BaseResponse.class, "/echofamous/music-video/like",
                RequestParams.create("id", id, "like", isLike, "type", type));
    }

    public BaseRequest getEchoFamous(EchoBaeApiCallback callback, int page) {
        return apiGet(callback, RespTabFamous.class, "/echofamous/music-video/users6",
                RequestParams.create("version", 1, "page", page));
    }

    public BaseRequest getVideoFromTag(EchoBaeApiCallback callback, int tag, int page) {
        return apiGet(callback, RespVideoList.class, "/echofamous/music-video/list",
                RequestParams.create("tag", tag, "page", page));
    }

    public BaseRequest getBulletList(EchoBaeApiCallback callback, FamousApi.ParentType parentType, String parentId,
                                     int page, int pageSize) {
        return apiGet(callback, RespBullet.class, "/echofamous/bullet/list", RequestParams.create(
                "parent_type", parentType.type, "parent_id", parentId, "page", page, "pagesize", pageSize));
    }

    /**
     * The same list in an order (sort 1: most liked first, 0: newest first) continuing after the
     * bullet offsetId ("0" from the top), as the TV comment page pages it. The last three
     * arguments are unset when negative, which is all the caller passes; the sources do not name
     * them for the server, so they are not sent.
     */
    public BaseRequest getBulletList(EchoBaeApiCallback callback, FamousApi.ParentType parentType, String parentId,
                                     int page, int pageSize, int sort, String offsetId, int extra1, int extra2,
                                     int extra3) {
        return apiGet(callback, RespBullet.class, "/echofamous/bullet/list", RequestParams.create(
                "parent_type", parentType.type, "parent_id", parentId, "page", page, "pagesize", pageSize,
                "sort", sort, "offset_id", offsetId));
    }

    /**
     * A negative second sends none.
     */
    public BaseRequest sendBullet(EchoBaeApiCallback callback, SEND_BULLET_TYPE parentType, String parentId,
                                  String liveUserId, String type, String typeId, String content, int second) {
        RequestParams params = RequestParams.create("parent_type", parentType.code, "parent_id", parentId,
                "live_user_id", liveUserId, "type", type, "type_id", typeId, "content", content);
        if (second >= 0) {
            params.put("second", second);
        }
        return apiPost(callback, RespComment.class, "/echofamous/bullet/add", params);
    }

    /**
     * The bullet effects and gifts newer than version, for the given parent; tag says which app
     * asks.
     */
    public BaseRequest getEffectAndGiftList(EchoBaeApiCallback callback, int version, String parentId,
                                            FamousApi.ParentType parentType, String tag) {
        return apiGet(callback, RespEffect.class, "/echofamous/bullet/config", RequestParams.create(
                "ver", version, "parent_id", parentId, "parent_type", parentType.type, "tag", tag));
    }
}
