/*
 * Builds HTTP requests for sound-related endpoints and queues them: sounds, bullet comments,
 * likes, player lists, uploads and cover pictures. Each method picks an HTTP method and a path
 * appended to getBaseUrl(), then attaches the caller's listener and the class to parse the reply
 * into. POST calls add form fields to the request, while GET calls put SignedParams into the query
 * string. Most methods submit through RequestManager.addRequest under getTag() and return that
 * same queued request; a few use the inherited get/post helpers instead. Sound likes sent through
 * likeSoundWithSource reach the caller through LikeCallback, which also broadcasts the new like
 * state and patches cached sound details.
 */
package com.ixronix.echo.data.api2;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.action.VoiceDetailsProvider;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.RespComments;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespActive;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.account.RespLikeSound;
import com.ixronix.echo.data.model2.account.RespUsers;
import com.ixronix.echo.data.model2.record.RespQiniuToken;
import com.ixronix.echo.data.model2.record.RespSoundId;
import com.ixronix.echo.data.model2.soundrecord.RespSoundPic;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespBoughtSoundList;
import com.ixronix.echo.data.model2.voice.RespRecommend;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.data.model2.voice.RespVoiceList;
import com.ixronix.echo.data.model2.voice.RespVoiceList2;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.SignedParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on ApiClient for getBaseUrl(), getTag() and the get/post helpers. Holds no per-request
 * state, so one instance can issue many requests at once.
 */
public class SoundApi extends ApiClient {
    public static final int TYPE_LIKE = 1;// 获取点赞数据
    public static final int TYPE_BULLET_LIKE = 2;// 获取点赞弹幕数据
    public static final String DEFAULT_SOURCE = "1";
    /**
     * 类型 1->声音 2->评论
     */
    public static final int TYPE_SOUND = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_PLAYLIST = 3;
    public static final int TYPE_BULLET = 4;
    public static final int TYPE_TAG = 5;
    public static final int TYPE_CHANNEL = 6;

    public static int sPageSize;
    public static int sPageCount;

    /**
     * TYPE_USER and TYPE_UNLIKE reuse the values 1 and 2 that TYPE_SOUND and TYPE_COMMENT already
     * use. These constants can't be told apart by value; only the parameter they are passed to
     * gives them meaning.
     */
    public static final int TYPE_USER = 1;

    public static final int TYPE_UNLIKE = 2;

    /**
     * Every path below starts with "/", so a base URL that ends in "/" would produce "//" in each
     * request URL.
     */
    public SoundApi(String baseUrl) {
        super(baseUrl);
    }

    /**
     * 添加弹幕
     *
     * @return
     */
    public BaseRequest<RespComment> addBullet(
            final ResponseListener<RespComment> listener, final String bulletId, final String content,
                                              final int created_time, final int duration, final int bulletType,
                                              final String totalId, boolean isShort) {
        // isShort true posts the bullet against a selected short video, so the id goes under
        // selected_short_video_id. false posts it against a sound, so the id goes under id.
        // Neither branch passes a live id.
        if (isShort) {
            return addSelectedShortVideoBullet(listener, bulletId, content, created_time, duration, bulletType,
                    totalId, null);
        }   else {
            return addBulletWithLive(listener, bulletId, content, created_time, duration, bulletType, totalId, null);
        }
    }
        /**
         * Short form of the method above: it always takes the sound path with a null live id, like
         * calling it with isShort false.
         */
        public BaseRequest<RespComment> addBullet(
            final ResponseListener<RespComment> listener, final String bulletId, final String content,
                final int created_time, final int duration, final int bulletType,
                final String totalId){
        return addBulletWithLive(listener, bulletId, content, created_time, duration, bulletType, totalId, null);
    }
    /**
     * POST /bullet/add. bulletId goes under "id" and totalId under "type_id"; liveId is passed on
     * as given, and the overloads in this class pass null.
     */
    public BaseRequest<RespComment> addBulletWithLive(
            final ResponseListener<RespComment> listener, final String bulletId, final String content,
                                                      final int created_time, final int duration, final int bulletType,
                                                      final String totalId, final String liveId) {
        final BaseRequest<RespComment> request = new BaseRequest<>(Request.Method.POST, getBaseUrl() + "/bullet/add",
                listener,
                RespComment.class);
        request.addFormParam("id", bulletId);
        request.addFormParam("content", content);
        request.addFormParam("created_time", created_time);
        request.addFormParam("duration", duration);
        request.addFormParam("type", bulletType);
        request.addFormParam("type_id", totalId);
        request.addFormParam("live_id", liveId);
        // The request is queued before it is returned, so the caller gets the live, in-flight
        // object rather than one still waiting to be sent.
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Same endpoint and fields as addBulletWithLive. The only difference is the key for the first
     * id: selected_short_video_id instead of id.
     */
    public BaseRequest<RespComment> addSelectedShortVideoBullet(
            final ResponseListener<RespComment> listener, final String bulletId, final String content,
            final int created_time, final int duration, final int bulletType,
            final String totalId, final String liveId) {
        final BaseRequest<RespComment> request = new BaseRequest<>(Request.Method.POST, getBaseUrl()
                + "/bullet/add",
                listener,
                RespComment.class);
        request.addFormParam("selected_short_video_id", bulletId);
        request.addFormParam("content", content);
        request.addFormParam("created_time", created_time);
        request.addFormParam("duration", duration);
        request.addFormParam("type", bulletType);
        request.addFormParam("type_id", totalId);
        request.addFormParam("live_id", liveId);
        RequestManager.addRequest(request, getTag());
        return request;
    }


    /**
     * 弹幕点赞
     *
     * @return
     */

    public BaseRequest<BaseResponse<ArrayList>> likeBullet(
            final ResponseListener<BaseResponse<ArrayList>> listener,
                                                           final int type, final String bullet_id, final int sound_id,
                                                           final int bullet_type) {
        // A generic type such as BaseResponse<ArrayList> has no class literal in Java, so the raw
        // BaseResponse.class is passed as the parse target.
        final BaseRequest<BaseResponse<ArrayList>> request = new BaseRequest<BaseResponse<ArrayList>>(
                Request.Method.POST,
                getBaseUrl() + "/bullet/like", listener, BaseResponse.class);
        request.addFormParam("type", type);
        request.addFormParam("bullet_id", bullet_id);
        request.addFormParam("sound_id", sound_id);
        request.addFormParam("bullet_type", bullet_type);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * 点赞
     *
     * @return
     */
    public BaseRequest likeSound(final ResponseListener listener, final String sound_id,
                                 final int isLike) {
        // Uses source 0, so this call also goes through LikeCallback and updates the shared like
        // state on success.
        return likeSoundWithSource(listener, sound_id, isLike, 0);
    }

    /**
     * Wraps the caller's listener for /sound/like. On success it forwards the response first, then
     * broadcasts the new like state and updates every cached sound with the same id. On error it
     * only forwards. It keeps the sound id and like value it was built with, so each like request
     * needs its own instance.
     */
    public class LikeCallback implements ResponseListener<BaseResponse> {

        private final ResponseListener<BaseResponse> callback;
        private String soundId;
        private int isLike;

        public LikeCallback(ResponseListener<BaseResponse> callback, String id, int like) {
            this.callback = callback;
            soundId = id;
            isLike = like;
        }

        @Override
        public void deliverResponse(BaseResponse baseResponse) {
            // A null listener is allowed. The event and cache update below still run on success.
            if (null != callback) {
                callback.deliverResponse(baseResponse);
            }

            // Runs after the listener has already received the response. Any exception from the
            // broadcast or the cache loop is printed here and never reaches the caller's listener.
            try {
                // The broadcast object carries only id and is_like. Receivers should read nothing
                // else from it.
                MVoiceDetails mVoiceDetails = new MVoiceDetails();
                mVoiceDetails.setId(soundId);
                mVoiceDetails.setIs_like(isLike);
                MEchoEventBusEntity.postLikeMessage(mVoiceDetails);
                // The provider is looked up on each success, not stored. Every cached entry whose
                // id matches is updated, so duplicates of one sound all change together.
                for (MVoiceDetails item : APPConfig.getObject(VoiceDetailsProvider.class).getVoiceDetails()) {
                    // equals is called on the cached item's id, so soundId itself may be null. A
                    // cached item with a null id throws here, and the loop stops at that entry.
                    if (item != null && item.getId().equals(soundId)) {
                        item.setIs_like(isLike);
                    }
                }
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        /**
         * A failed like neither broadcasts nor touches the cache, so the local like state stays as
         * it was.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            if (null != callback) {
                callback.onErrorResponse(error);
            }

        }
    }

    /**
     * The like flag is sent as "type" and the origin as "source". Example: likeSound(l, "42", 1)
     * sends type=1, sound_id=42, source=0.
     */
    public BaseRequest likeSoundWithSource(final ResponseListener listener, final String sound_id,
                                           final int isLike, final int source) {
        LikeCallback callback = new LikeCallback(listener, sound_id, isLike);
        final String URL = getBaseUrl() + "/sound/like";
        // The request gets the wrapper, not the raw listener, so the caller hears back only
        // through LikeCallback.
        final BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(Request.Method.POST,
                URL, callback,
                BaseResponse.class);
        request.addFormParam("type", isLike);
        request.addFormParam("sound_id", sound_id);
        request.addFormParam("source", source);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * 取消点赞
     *
     * @return
     */
    public BaseRequest unlikeSound(final ResponseListener<BaseResponse> listener, final String sound_id,
                                   final int isLike) {
        // Fills index and recommend type with 0 for callers outside a recommendation list.
        return unlikeSoundWithIndex(listener, sound_id, isLike, 0, 0);
    }

    /**
     * @param listener
     * @param sound_id
     * @param isLike
     * @param index
     * @param type
     * @return
     */
    public BaseRequest unlikeSoundWithIndex(final ResponseListener<BaseResponse> listener,
                                            final String sound_id,
                                            final int isLike, final int index, final int type) {
        // Unlike likeSoundWithSource, this path builds SignedParams and goes through the inherited
        // post helper. It sends isLike as "type" and the recommend type as "recommend_type". No
        // LikeCallback is involved, so no like event or cache update follows.
        final SignedParams params = new SignedParams();
        params.add("type", isLike);
        params.add("sound_id", sound_id);
        params.add("index", index);
        params.add("recommend_type", type);
        return post(listener, BaseResponse.class, "/sound/unlike", params);
    }

    /**
     * 获取弹幕
     *
     * @return
     */
    public BaseRequest<RespComments> getBullets(final ResponseListener<RespComments> listener, final int no,
                                                final String sound_id,
                                                final int type_id, final int type, final int rand) {
        // -1 is the sentinel that makes requestBullets leave time_part_no out of the query.
        return requestBullets(listener, no, sound_id, type_id, -1, type, rand);
    }

    public BaseRequest<RespComments> getBulletsAt(final ResponseListener<RespComments> listener, final String sound_id,
                                                  final int time_part_no, final int type, final int rand) {
        // Fixes page and type_id at 0 and sends the given time part. Passing -1 as time_part_no
        // would drop that field, the same as getBullets does.
        return requestBullets(listener, 0, sound_id, 0, time_part_no, type, rand);
    }

    /**
     * Shared builder for both bullet fetchers. It sends GET /bullet/get with every argument as a
     * signed query parameter.
     */
    private BaseRequest<RespComments> requestBullets(final ResponseListener<RespComments> listener,
                                                     final int no, final String sound_id,
                                                     final int type_id, final int timePartNo, final int type,
                                                     final int rand) {
        final SignedParams params = SignedParams.of();
        params.add("page", no);
        params.add("sound_id", sound_id);
        params.add("limit", type_id);
        params.add("rand", rand);
        params.add("type", type);
        // Only -1 leaves the field out; 0 and any other value are sent. Example: getBulletsAt(l,
        // "9", 3, 1, 0) yields page=0, limit=0, time_part_no=3.
        if (-1 != timePartNo) {
            params.add("time_part_no", timePartNo);
        }
        final String URL = getBaseUrl() + "/bullet/get";
        final BaseRequest<RespComments> req = new BaseRequest<RespComments>(
                Request.Method.GET,
                URL,
                listener,
                RespComments.class);
        // GET requests carry no form body, so the parameters go into the query string.
        req.setQueryParams(params);
        RequestManager.addRequest(req, getTag());
        return req;
    }

    public BaseRequest<BaseResponse<MAccount>> getPlayerLikes(final ResponseListener<BaseResponse<MAccount>> listener,
                                                              final int category, final int page, final int limit) {
        // POST /player/likes filtered by category, with page and limit for paging.
        final BaseRequest<BaseResponse<MAccount>> request = new BaseRequest<BaseResponse<MAccount>>(
                Request.Method.POST,
                getBaseUrl() + "/player/likes", listener, MAccount.class);
        request.addFormParam("category", category);
        request.addFormParam("page", page);
        request.addFormParam("limit", limit);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * 移除声音
     */
    public BaseRequest<BaseResponse> removeSound(final ResponseListener<BaseResponse> listener, MVoiceDetails data) {

        // POST /sound/remove. After queueing, it sets secondary request tag 1 and hands the
        // removed sound's details to dispatchResponse on the same request.
        final BaseRequest<BaseResponse> request = new BaseRequest<>(
                Request.Method.POST,
                getBaseUrl() + "/sound/remove", listener,
                BaseResponse.class);
        // data must be non-null, because its id is read directly.
        request.addFormParam("sound_id", data.id);
        RequestManager.addRequest(request, getTag());
        request.setRequestTag2(1);
        request.dispatchResponse(data);
        return request;
    }

    /**
     * 编辑声音
     */
    public BaseRequest<BaseResponse> editSound(final ResponseListener<BaseResponse> listener, String sound_id,
                                               String name, String info, String pic,
                                               int status_mask, String lyrics, String ext_name, String ext_author) {

        // POST /sound/edit with every editable field. After queueing, the request gets secondary
        // tag 2, the same value getPlayerLikesByTag uses.
        final BaseRequest<BaseResponse> request = new BaseRequest<>(
                Request.Method.POST,
                getBaseUrl() + "/sound/edit", listener,
                BaseResponse.class);
        request.addFormParam("sound_id", sound_id);
        request.addFormParam("pic", pic);
        request.addFormParam("name", name);
        request.addFormParam("info", info);
        request.addFormParam("status_mask", status_mask);
        request.addFormParam("lyrics", lyrics);
        request.addFormParam("ext_name", ext_name);
        request.addFormParam("ext_author", ext_author);
        RequestManager.addRequest(request, getTag());
        request.setRequestTag2(2);
        return request;
    }

    /**
     * 获取点赞的声音列表( 个人中心-喜欢，他人主页-like)
     *
     * @return
     */
    public BaseRequest<RespLikeSound> getPlayerLikesByTag(final ResponseListener<RespLikeSound> listener, final int
            tag, final int page, final int limit, String userId) {
        final BaseRequest<RespLikeSound> request = new BaseRequest<>(
                Request.Method.POST,
                getBaseUrl() + "/player/likes", listener, RespLikeSound.class);
        // A tag of 0 or below sends no tag field, so the list is not filtered by tag.
        if (tag > 0) {
            request.addFormParam("tag", tag);
        }
        request.addFormParam("page", page);
        request.addFormParam("limit", limit);
        // The string "0" leaves user_id out. Any other value, including null, is added as user_id.
        if (!"0".equals(userId)) {
            request.addFormParam("user_id", userId);
        }
        RequestManager.addRequest(request, getTag());
        request.setRequestTag2(2);
        return request;
    }


    /**
     * 获取用户活动
     *
     * @return
     */
    public BaseRequest<RespActive> getUserActivity(final ResponseListener<RespActive> listener, final int page,
                                                   final int limit) {
        // POST /user/activity, paged by page and limit.
        final BaseRequest<RespActive> request = new BaseRequest<RespActive>(
                Request.Method.POST,
                getBaseUrl() + "/user/activity", listener, RespActive.class);
        request.addFormParam("page", page);
        request.addFormParam("limit", limit);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Sends the ids as one comma-separated sound_ids value. An empty list sends the request with
     * no sound_ids at all. ids must be non-null.
     */
    public BaseRequest<RespVoiceList2> getSoundInfoList(final ResponseListener<RespVoiceList2> listener,
                                                        List<String> ids) {
        final SignedParams params = new SignedParams();
        if (ids.size() > 0) {
            // The size check matters because joinIds reads element 0. Example: ["12","34","56"]
            // becomes "12,34,56".
            params.add("sound_ids", joinIds(ids));
        }
        final BaseRequest<RespVoiceList2> req = new BaseRequest<>(
                Request.Method.GET,
                getBaseUrl() + "/sound/info-ids",
                listener,
                RespVoiceList2.class);
        req.setQueryParams(params);
        RequestManager.addRequest(req, getTag());
        return req;
    }

    /**
     * Same endpoint as getSoundInfo, plus is_edit passed through as the given string.
     */
    public BaseRequest<RespVoiceInfo> getSoundInfoEdit(final ResponseListener<RespVoiceInfo> listener,
                                                       final String sound_id, final String isEdit) {
        final SignedParams params = new SignedParams();
        params.add("sound_id", sound_id);
        params.add("is_edit", isEdit);
        final BaseRequest<RespVoiceInfo> req = new BaseRequest<>(
                Request.Method.GET,
                getBaseUrl() + "/sound/info", listener, RespVoiceInfo.class);
        req.setQueryParams(params);
        RequestManager.addRequest(req, getTag());
        return req;
    }

    /**
     * 获取声音详情
     *
     * @return
     */
    public BaseRequest<RespVoiceInfo> getSoundInfo(final ResponseListener<RespVoiceInfo> listener,
                                                   final String sound_id) {
        // GET /sound/info with only sound_id.
        final SignedParams params = new SignedParams();
        params.add("sound_id", sound_id);
        final BaseRequest<RespVoiceInfo> req = new BaseRequest<>(
                Request.Method.GET,
                getBaseUrl() + "/sound/info",
                listener,
                RespVoiceInfo.class);
        req.setQueryParams(params);
        RequestManager.addRequest(req, getTag());
        return req;
    }

    /**
     * The list must be non-empty. Element 0 seeds the builder and every later element is prefixed
     * with ",", so there is never a leading or trailing comma. Example: ["7"] gives "7".
     */
    private static String joinIds(final java.util.List<String> ids) {
        final StringBuilder sb = new StringBuilder(ids.get(0));
        for (int i = 1; i < ids.size(); i++) {
            sb.append(",").append(ids.get(i));
        }
        return sb.toString();
    }

    /**
     * 获取推荐的声音详情
     *
     * @return
     */
    public BaseRequest<RespVoiceInfo> getRecommendSoundInfo(final ResponseListener listener,
                                                            final String sound_id, final int index, final int type) {
        // Same /sound/info endpoint, but with the position in a recommendation list and its type
        // added. It is sent through the inherited get helper.
        final SignedParams params = new SignedParams();
        params.add("sound_id", sound_id);
        params.add("index", index);
        params.add("recommend_type", type);
        return get(listener, RespVoiceInfo.class, "/sound/info", params);

    }

    /**
     * 获取离线声音
     *
     * @return
     */
    public BaseRequest<RespVoiceList> getOfflineSounds(final ResponseListener<RespVoiceList> listener, int page,
                                                       int limit) {
        // POST /player/offline, paged.
        final BaseRequest<RespVoiceList> request = new BaseRequest<>(
                Request.Method.POST,
                getBaseUrl() + "/player/offline", listener, RespVoiceList.class);
        request.addFormParam("page", page);
        request.addFormParam("limit", limit);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * 移除离线声音
     *
     * @return
     */
    public BaseRequest<RespVoiceList> removeOfflineSound(final ResponseListener<RespVoiceList> listener,
                                                         String sound_id) {
        // POST /player/offline-remove for one sound id. The reply is parsed as a RespVoiceList.
        final BaseRequest<RespVoiceList> request = new BaseRequest<>(
                Request.Method.POST,
                getBaseUrl() + "/player/offline-remove", listener, RespVoiceList.class);
        request.addFormParam("sound_id", sound_id);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * 获取热门声音
     *
     * @return
     */
    public BaseRequest<RespRecommend> getHotSounds(final ResponseListener<RespRecommend> listener, int page,
                                                   String lastRecId) {
        // SignedParams.of takes alternating key/value arguments. Here that gives page and
        // last_rec_id, where the last recommendation id marks where the previous page ended.
        final SignedParams params = SignedParams.of("page", page, "last_rec_id", lastRecId);
        final BaseRequest<RespRecommend> req = new BaseRequest<>(
                Request.Method.GET,
                getBaseUrl() + "/sound/hot",
                listener,
                RespRecommend.class);
        req.setQueryParams(params);
        RequestManager.addRequest(req, getTag());
        return req;
    }

    /**
     * 获取七牛token
     *
     * @return
     */
    public BaseRequest<RespQiniuToken> getUploadToken(final ResponseListener<RespQiniuToken> listener, int scope) {
        // GET /index/get-upload-token. The scope is sent as its single query parameter.
        final SignedParams params = SignedParams.of("scope", scope);
        final BaseRequest<RespQiniuToken> req = new BaseRequest<>(
                Request.Method.GET,
                getBaseUrl() + "/index/get-upload-token",
                listener,
                RespQiniuToken.class);
        req.setQueryParams(params);
        RequestManager.addRequest(req, getTag());
        return req;
    }

    /**
     * 获取声音封面
     *
     * @return
     */
    public BaseRequest<RespSoundPic> getSoundPics(final ResponseListener<RespSoundPic> listener, String tagId,
                                                  int pageNumber) {

        // Same request as getTagPics with a null event id.
        return getTagPics(listener, tagId, pageNumber, null);
    }

    /**
     * 获取声音封面
     *
     * @return
     */
    public BaseRequest<RespSoundPic> getTagPics(final ResponseListener<RespSoundPic> listener, String tagId,
                                                int pageNumber, final String eventId) {
        // All three pairs are built together, so event_id is included even when eventId is null.
        // Whether a null value is sent is up to SignedParams.
        final SignedParams params = SignedParams.of("page", pageNumber, "tag_id", tagId, "event_id", eventId);
        final BaseRequest<RespSoundPic> req = new BaseRequest<>(
                Request.Method.GET,
                getBaseUrl() + "/sound/tag-pic",
                listener,
                RespSoundPic.class);
        req.setQueryParams(params);
        RequestManager.addRequest(req, getTag());
        return req;
    }

    /**
     * 举报声音
     *
     * @return
     */
    public BaseRequest<RespVoiceList> informSound(final ResponseListener<RespVoiceList> listener,
                                                  String sound_id, String remark) {
        // POST /sound/inform. The report remark is sent as the "content" field.
        final BaseRequest<RespVoiceList> request = new BaseRequest<>(
                Request.Method.POST,
                getBaseUrl() + "/sound/inform",
                listener, RespVoiceList.class);
        request.addFormParam("sound_id", sound_id);
        request.addFormParam("content", remark);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * 删除弹幕
     *
     * @param listener
     * @param soundId
     * @param bulletId
     * @return
     */
    public BaseRequest<BaseResponse> removeBullet(final ResponseListener<BaseResponse> listener,
                                                  String soundId, String bulletId, int bulletType) {
        // POST /bullet/remove. The bullet type is sent as "type".
        final BaseRequest<BaseResponse> request = new BaseRequest<>(
                Request.Method.POST, getBaseUrl()
                + "/bullet/remove", listener, BaseResponse.class);
        request.addFormParam("sound_id", soundId);
        request.addFormParam("bullet_id", bulletId);
        request.addFormParam("type", bulletType);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * 上传声音接口
     *
     * @param listener
     * @param sound_id
     * @param pic
     * @param info
     * @param name
     * @param camera
     * @param type
     * @param is_liquefying
     * @param length
     * @param status_mask
     * @param from
     * @param tags_json
     * @param lyrics
     * @param ext_name
     * @param ext_author
     * @param extra_one
     * @param extra_two
     * @param extra_three
     * @return
     */
    public BaseRequest<RespSoundId> uploadSound(final ResponseListener<RespSoundId> listener, final String sound_id,
                                                String pic, String info, String name,
                                                String camera, int type, int is_liquefying, String length,
                                                int status_mask, int from, String tags_json, String lyrics,
                                                String ext_name, String ext_author, String extra_one, String
            extra_two, String extra_three) {
        // POST /sound/upload. Some arguments go out under other field names: sound_id as "source"
        // and camera as "channel_id". The remaining fields use their own names.
        final BaseRequest<RespSoundId> request = new BaseRequest<>(
                Request.Method.POST, getBaseUrl()
                + "/sound/upload", listener, RespSoundId.class);
        request.addFormParam("source", sound_id);
        request.addFormParam("pic", pic);
        request.addFormParam("info", info);
        request.addFormParam("name", name);
        request.addFormParam("channel_id", camera);
        request.addFormParam("type", type);
        request.addFormParam("is_liquefying", is_liquefying);
        request.addFormParam("length", length);
        request.addFormParam("status_mask", status_mask);
        request.addFormParam("from", from);
        request.addFormParam("tags_json", tags_json);
        request.addFormParam("lyrics", lyrics);
        request.addFormParam("ext_name", ext_name);
        request.addFormParam("ext_author", ext_author);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * POST /sound/expression. It returns a RespSoundId like uploadSound, and duration is passed
     * through as a string under "length".
     */
    public BaseRequest<RespSoundId> postExpression(final ResponseListener<RespSoundId> listener, String name,
                                                   String pic, String resource, String duration) {
        final BaseRequest<RespSoundId> request = new BaseRequest<>(
                Request.Method.POST, getBaseUrl()
                + "/sound/expression",
                listener, RespSoundId.class);
        // 表情名称
        request.addFormParam("content", name);
        // 表情封面地址
        request.addFormParam("pic", pic);
        // 表情七牛地址
        request.addFormParam("source", resource);
        // 表情时长
        request.addFormParam("length", duration);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * GET /sound/same-like. The id goes out as obj_id, and type says what kind of object it names;
     * size is sent as limit.
     */
    public BaseRequest<RespUsers> getSameLikeUsers(final ResponseListener<RespUsers> listener, final String
            id, final int type, final int page, final int size) {
        final SignedParams params = new SignedParams();
        params.add("obj_id", id);
        params.add("type", type);
        params.add("page", page);
        params.add("limit", size);
        final BaseRequest<RespUsers> req = new BaseRequest<RespUsers>(Request.Method.GET, getBaseUrl()
                + "/sound/same-like",
                listener, RespUsers.class);
        req.setQueryParams(params);
        RequestManager.addRequest(req, getTag());
        return req;
    }

    /**
     * 获取已购声音列表
     *
     * @return
     */
    public BaseRequest getBoughtSounds(final ResponseListener<RespBoughtSoundList> listener, String page) {
        // The page number is taken as a string here, unlike the int pages elsewhere. The request
        // goes through the inherited get helper and is returned as a raw BaseRequest.
        final SignedParams params = new SignedParams();
        params.add("page", page);
        return get(listener, RespBoughtSoundList.class, "/sound/bought-sound", params);

    }

    /**
     * 取消点赞声音
     *
     * @return
     */
    public BaseRequest cancelLikeSound(final ResponseListener<RespBoughtSoundList> listener, String id) {
        // POST /sound/cancel-like through the inherited post helper. It does not use LikeCallback,
        // so no like event is posted and cached sound details keep their old like value.
        final SignedParams params = new SignedParams();
        params.add("sound_id", id);
        return post(listener, RespBoughtSoundList.class, "/sound/cancel-like", params);

    }

    public BaseRequest<RespComments> getBulletsByFlag(final ResponseListener<RespComments> listener,
                                                      String soundId, int start, int length, boolean isShort) {
        // Same isShort routing as addBullet: true queries by selected short video id, false by
        // sound id.
        if (isShort) {
            return getNewSelectedBullets(listener, soundId, start, length);
        } else {
            return getNewBullets(listener, soundId, start, length);
        }
    }

    public BaseRequest<RespComments> getNewBullets(final ResponseListener<RespComments> listener, String soundId,
                                                   int start, int length) {
        // Offset-based paging: start is sent as "location" and length as the number of bullets.
        // Example: start 40, length 20 gives location=40, length=20.
        final SignedParams params = SignedParams.of();
        params.add("sound_id", soundId);
        params.add("length", length);
        params.add("location", start);
        final BaseRequest<RespComments> req = new BaseRequest<>(Request.Method.GET, getBaseUrl()
                + "/bullet/get-new",
                listener,
                RespComments.class);
        req.setQueryParams(params);
        RequestManager.addRequest(req, getTag());
        return req;
    }


    public BaseRequest<RespComments> getNewSelectedBullets(final ResponseListener<RespComments> listener,
                                                           String soundId,
                                                           int start, int length) {
        final SignedParams params = SignedParams.of();
        // Same endpoint and paging as getNewBullets. Only the id key differs:
        // selected_short_video_id instead of sound_id.
        params.add("selected_short_video_id", soundId);
        params.add("length", length);
        params.add("location", start);
        final BaseRequest<RespComments> req = new BaseRequest<>(Request.Method.GET, getBaseUrl()
                + "/bullet/get-new",
                listener,
                RespComments.class);
        req.setQueryParams(params);
        RequestManager.addRequest(req, getTag());
        return req;
    }
}
