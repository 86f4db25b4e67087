/*
 * Builds the voice, comment, like, offline, search, upload and edit requests for the server API,
 * one public method per endpoint. Each endpoint method joins serverUrlApi() with a fixed path and
 * creates a BaseRequest with a method code: 0 pairs with query parameters set through
 * setGetParams, and 1 pairs with form fields added through addStringParam. It then registers the
 * request with RequestUtils.add under this object's tag and returns it to the caller. The tag
 * comes from the EchoApi2 base, so all requests from one instance share it. A few methods also
 * stamp the request with the DELETE or EDIT mark, and delete attaches the voice details as well.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.RespComments;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.soundrecord.RespSoundPic;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.account.RespActive;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.account.RespLikeSound;
import com.ixronix.echo.data.model2.record.RespQiniuToken;
import com.ixronix.echo.data.model2.record.RespSoundId;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.data.model2.voice.RespVoiceList;
import com.ixronix.echo.data.model2.voice.RespVoices;
import com.garvobex.utils.net.RequestParams;
import com.garvobex.utils.net.respone.BaseRespone2;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.RequestUtils;

import java.util.ArrayList;

public class ApiVoice2 extends EchoApi2 {
    /**
     * Marks passed to BaseRequest.setType: delete uses DELETE, while edit and getLikes both use
     * EDIT.
     */
    public static final int  DELETE = 1;
    public static final int  EDIT   = 2;

    /**
     * The tag goes to the base class and is used for every request this instance registers with
     * RequestUtils.
     */
    public ApiVoice2(String tag) {
        super(tag);
    }

    /**
     * 声音评论，推送的列表
     */
    public BaseRequest<RespComments> getBullet(EchoBaeApiCallback<RespComments> callback, int page, String sound_id, int limit, int type, int rand) {
        // Passes -1 as time_part_no, the value the private overload treats as absent, so this
        // paged form never sends a time point.
        return getBullet(callback, page, sound_id, limit, -1, type, rand);
    }

    /**
     * 评论，暂停后点击进度条所在时间后，发起请求，返回 time_part_no 时间点之后的评论
     *
     * @param time_part_no 本地时间，每秒一个步长
     */
    public BaseRequest<RespComments> getBullet(EchoBaeApiCallback<RespComments> callback, String sound_id, int time_part_no, int type, int rand) {
        // Page and limit are fixed at 0 here, so the server gets page=0 and limit=0 along with the
        // time point; for example time_part_no 12 adds time_part_no=12 to the query.
        return getBullet(callback, 0, sound_id, 0, time_part_no, type, rand);
    }

    /**
     * Shared by both public overloads; every value goes into the GET query rather than the body.
     */
    private BaseRequest<RespComments> getBullet(EchoBaeApiCallback<RespComments> callback, int page, String sound_id, int limit, int time_part_no, int type, int rand) {
        RequestParams params = RequestParams.create();
        params.put("page", page);

        params.put("sound_id", sound_id);
        params.put("limit", limit);
        params.put("rand", rand);
        params.put("type", type);
        // Only -1 is left out; 0 and any other number, negative ones included, are sent.
        if (-1 != time_part_no) {
            params.put("time_part_no", time_part_no);
        }

        String url = serverUrlApi() + "/bullet/get";
        // Code 0 pairs with setGetParams below, the same pairing apiGet uses in the base class.
        BaseRequest request = new BaseRequest(0, url, callback, RespComments.class);
        request.setGetParams(params);

        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest<BaseResponse<MAccount>> likeSounds(EchoBaeApiCallback<BaseResponse<MAccount>> callback, int category,
            int page, int limit) {
        // Same path as getLikes; this one sends a category instead of an optional tag field.
        String url = serverUrlApi() + "/player/likes";
        BaseRequest<BaseResponse<MAccount>> request = new BaseRequest(1, url, callback, MAccount.class);
        request.addStringParam("category", category);
        request.addStringParam("page", page);
        request.addStringParam("limit", limit);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest like(EchoBaeApiCallback<BaseResponse<BaseResponse>> callback,
            String sound_id, int type) {
        String url = serverUrlApi() + "/sound/like";
        // The reply is parsed as BaseRespone2, the same response class used by likeComment,
        // removeBullet, delete and edit.
        BaseRequest request = new BaseRequest(1, url, callback, BaseRespone2.class);
        request.addStringParam("type", type);
        request.addStringParam("sound_id", sound_id);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest<BaseResponse<ArrayList>> likeComment(EchoBaeApiCallback<BaseResponse<ArrayList>> callback, int source,
            String bullet_id, int sound_id) {
        String url = serverUrlApi() + "/bullet/like";
        BaseRequest request = new BaseRequest(1, url, callback, BaseRespone2.class);
        // The source argument travels under the key type, as the type argument does in like.
        request.addStringParam("type", source);
        request.addStringParam("bullet_id", bullet_id);
        request.addStringParam("sound_id", sound_id);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest<RespComment> comment(EchoBaeApiCallback<RespComment> callback, String sound_id, String content,
            int time_part_no, int duration, int type, String type_id) {
        String url = serverUrlApi() + "/bullet/add";
        BaseRequest request = new BaseRequest(1, url, callback, RespComment.class);
        // The server keys differ from the argument names: sound_id is sent as id and time_part_no
        // as created_time.
        request.addStringParam("id", sound_id);
        request.addStringParam("content", content);
        request.addStringParam("created_time", time_part_no);
        request.addStringParam("duration", duration);
        request.addStringParam("type", type);
        request.addStringParam("type_id", type_id);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest<RespLikeSound> getLikes(EchoBaeApiCallback<RespLikeSound> callback, int channel_id, int page,
            int limit) {
        BaseRequest request = new BaseRequest(1, serverUrlApi() + "/player/likes", callback, RespLikeSound.class);
        // Only a positive channel_id adds the tag field; for example 3 sends tag=3, while 0 or a
        // negative value leaves the field out.
        if (channel_id > 0) {
            request.addStringParam("tag", channel_id);

        }
        request.addStringParam("page", page);
        request.addStringParam("limit", limit);
        RequestUtils.add(request, getTag());
        request.setType(EDIT);
        return request;
    }

    public BaseRequest<RespActive> getActive(EchoBaeApiCallback<RespActive> callback, int page, int limit) {
        BaseRequest request = new BaseRequest(1, serverUrlApi() + "/user/activity", callback, RespActive.class);
        request.addStringParam("page", page);
        request.addStringParam("limit", limit);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest<RespVoiceInfo> info(EchoBaeApiCallback callback, String sound_id) {
        RequestParams params = new RequestParams();
        params.put("sound_id", sound_id);
        BaseRequest request = new BaseRequest(0, serverUrlApi() + "/sound/info", callback, RespVoiceInfo.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest<RespVoices> search(EchoBaeApiCallback<RespVoices> callback, String keyword, int page, int size) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("page", page);
        // The size argument is sent under the key limit.
        params.put("limit", size);
        BaseRequest request = new BaseRequest<RespVoices>(0, serverUrlApi() + "/sound/search", callback,
                RespVoices.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest<RespVoiceList> offlineList(EchoBaeApiCallback<RespVoiceList> callback, int page, int limit) {
        BaseRequest request = new BaseRequest(1, serverUrlApi() + "/player/offline", callback, RespVoiceList.class);
        request.addStringParam("page", page);
        request.addStringParam("limit", limit);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 删除离线
     */
    public BaseRequest<RespVoiceList> deleteOffline(EchoBaeApiCallback<RespVoiceList> callback, String sound_id) {
        // Posts only the sound id; the reply is parsed as a RespVoiceList, the same class
        // offlineList uses.
        BaseRequest request = new BaseRequest(1, serverUrlApi() + "/player/offline-remove", callback,
                RespVoiceList.class);
        request.addStringParam("sound_id", sound_id);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest<RespVoices> getHotSounds(EchoBaeApiCallback<RespVoices> callback, int page) {
        // create with one key and value builds the query in one call; the page is the only
        // parameter sent.
        RequestParams params = RequestParams.create("page", page);
        BaseRequest request = new BaseRequest(0, serverUrlApi() + "/sound/hot", callback, RespVoices.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    // 获取上传时所需的key
    public BaseRequest<RespQiniuToken> getUploadToken(EchoBaeApiCallback<RespQiniuToken> callback, int scope) {
        RequestParams params = RequestParams.create("scope", scope);
        BaseRequest request = new BaseRequest(0, serverUrlApi() + "/index/get-upload-token", callback,
                RespQiniuToken.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest<RespSoundPic> getSoundPic(EchoBaeApiCallback<RespSoundPic> callback, String tag_id, int page) {

        // Passes null as event_id so both overloads share one query builder.
        return getSoundPic(callback, tag_id, page, null);
    }

    public BaseRequest<RespSoundPic> getSoundPic(EchoBaeApiCallback<RespSoundPic> callback, String tag_id, int page,
                                                 String event_id) {
        // create takes alternating keys and values, here the three pairs page, tag_id and
        // event_id.
        RequestParams params = RequestParams.create("page", page, "tag_id", tag_id, "event_id", event_id);
        BaseRequest request = new BaseRequest(0, serverUrlApi() + "/sound/tag-pic", callback, RespSoundPic.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 举报
     */
    public BaseRequest<RespVoiceList> inform(EchoBaeApiCallback<RespVoiceList> callback, String sound_id, String content) {
        // The report text is posted as content beside the sound id.
        BaseRequest request = new BaseRequest(1, serverUrlApi() + "/sound/inform", callback, RespVoiceList.class);
        request.addStringParam("sound_id", sound_id);
        request.addStringParam("content", content);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest<BaseResponse> removeBullet(EchoBaeApiCallback<BaseResponse> callback, String sound_id, String bullet_id,
            int type) {
        // As in likeComment, the bullet is named by both sound_id and bullet_id, with type as a
        // third field.
        BaseRequest<BaseResponse> request = new BaseRequest(1, serverUrlApi() + "/bullet/remove", callback,
                BaseRespone2.class);
        request.addStringParam("sound_id", sound_id);
        request.addStringParam("bullet_id", bullet_id);
        request.addStringParam("type", type);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 发布
     */
    public BaseRequest<RespSoundId> uploadVoice(EchoBaeApiCallback<RespSoundId> callback, String source, String pic,
            String info, String name, String channel_id, int type, int is_liquefying, String length, int status_mark) {
        // All nine arguments after the callback become form fields; status_mark is sent under the
        // key status_mask, the same key edit uses.
        BaseRequest<RespSoundId> request = new BaseRequest(1, serverUrlApi() + "/sound/upload", callback,
                RespSoundId.class);
        request.addStringParam("source", source);
        request.addStringParam("pic", pic);
        request.addStringParam("info", info);
        request.addStringParam("name", name);
        request.addStringParam("channel_id", channel_id);
        request.addStringParam("type", type);
        request.addStringParam("is_liquefying", is_liquefying);
        request.addStringParam("length", length);
        request.addStringParam("status_mask", status_mark);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest<BaseResponse> delete(EchoBaeApiCallback<BaseResponse> callback, MVoiceDetails details) {
        BaseRequest request = new BaseRequest(1, serverUrlApi() + "/sound/remove", callback, BaseRespone2.class);
        // details must not be null, since its id field is read here; only that id is sent to the
        // server.
        request.addStringParam("sound_id", details.id);
        RequestUtils.add(request, getTag());
        request.setType(DELETE);
        // The whole MVoiceDetails object is attached to the request as its tag, alongside the
        // DELETE mark.
        request.setTag(details);
        return request;
    }

    public BaseRequest<BaseResponse> edit(EchoBaeApiCallback<BaseResponse> callback, String sound_id, String name,
            String info, String pic, int status_mask) {
        // Posts the new name, info, pic and status_mask for the given sound_id; the request is
        // then marked EDIT.
        BaseRequest request = new BaseRequest(1, serverUrlApi() + "/sound/edit", callback, BaseRespone2.class);
        request.addStringParam("sound_id", sound_id);
        request.addStringParam("pic", pic);
        request.addStringParam("name", name);
        request.addStringParam("info", info);
        request.addStringParam("status_mask", status_mask);
        RequestUtils.add(request, getTag());
        request.setType(EDIT);
        return request;
    }
}
