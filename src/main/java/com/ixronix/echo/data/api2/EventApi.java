/*
 * Builds the event-related requests against one base URL: joining an event, submitting info,
 * composing and liking content, and paging through event lists, single events and their contents.
 * Each method does one of two things. It either builds a BaseRequest with method code 1 and form
 * fields and queues it with RequestManager under this client's tag, or it passes a SignedParams
 * set to the inherited get or post helper. Every method returns the request it made, and the reply
 * reaches the caller only through the listener.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.huodong.RespContent;
import com.ixronix.echo.data.model2.huodong.RespHuoDong;
import com.ixronix.echo.data.model2.huodong.RespHuoDongList;
import com.ixronix.echo.data.model2.huodong.RespZan;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.SignedParams;

public class EventApi extends SoundApi {
    public EventApi(String url) {
        super(url);
    }

    /**
     * Sends the event id as the single form field and parses the reply as a plain BaseResponse.
     */
    public BaseRequest joinEvent(ResponseListener<BaseResponse> listener, String event_id) {
        String url = getBaseUrl() + "/event/join";
        BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(1, url, listener,
                BaseResponse.class);
        request.addFormParam("event_id", event_id);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * The caller supplies the whole form. setFormParams takes the SignedParams as given, so every
     * field the endpoint needs must already be in params.
     */
    public BaseRequest submitEventInfo(
            ResponseListener<BaseResponse> listener, SignedParams params) {
        String url = getBaseUrl() + "/event/submit-info";
        BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(1, url, listener,
                BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Paging and filtering go through the inherited get helper as three signed params. For
     * example, page 2, limit 20 and type 1 become page=2, limit=20 and type=1 on /event/list.
     */
    public BaseRequest getEventList(ResponseListener<RespHuoDongList> listener, int page, int
            limit, int type) {
        SignedParams params = new SignedParams();
        params.add("page", page);
        params.add("limit", limit);
        params.add("type", type);
        return get(listener, RespHuoDongList.class, "/event/list", params);
    }

    /**
     * duration is sent under the key length and eventId under event_id. pic_type is sent as the
     * int it is given.
     */
    public BaseRequest composeEvent(ResponseListener<BaseResponse> listener, String source, String
            pic, String content,
            String eventId, int duration, String sound_id, int pic_type) {
        String url = getBaseUrl() + "/event/compose";
        BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(1, url, listener,
                BaseResponse.class);
        request.addFormParam("source", source);
        request.addFormParam("pic", pic);
        request.addFormParam("pic_type", pic_type);
        request.addFormParam("content", content);
        request.addFormParam("event_id", eventId);
        request.addFormParam("length", duration);
        // sound_id is skipped when null, so a post with no attached sound carries no sound_id
        // field at all.
        if (sound_id != null) {
            request.addFormParam("sound_id", sound_id);
        }
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * page, limit and order are sent exactly as given, with no range check here.
     */
    public BaseRequest getEvent(ResponseListener<RespHuoDong> listener, String event_id, int page, int
            limit, int order) {
        SignedParams params = new SignedParams();
        params.add("event_id", event_id);
        params.add("page", page);
        params.add("limit", limit);
        params.add("order", order);
        return get(listener, RespHuoDong.class, "/event/get", params);
    }

    /**
     * The reply is parsed as RespZan, not the plain BaseResponse used by the other writes in this
     * class.
     */
    public BaseRequest likeEventContent(ResponseListener<RespZan> listener, String event_content_id) {
        String url = getBaseUrl() + "/event/content-like";
        BaseRequest<RespZan> request = new BaseRequest<RespZan>(1, url, listener, RespZan.class);
        request.addFormParam("event_content_id", event_content_id);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * The eid argument is sent under the key event_content_id, so it must be a content id and not
     * an event id.
     */
    public BaseRequest getEventContents(ResponseListener<RespContent> listener, String eid,
                                        int page, int limit) {
        SignedParams params = new SignedParams();
        params.add("event_content_id", eid);
        params.add("page", page);
        params.add("limit", limit);
        return get(listener, RespContent.class, "/event/content", params);
    }

    /**
     * Delegates with the fixed arguments 0, 0, 3 and null. What they mean is decided inside
     * addBullet.
     */
    public BaseRequest<RespComment> getComments(ResponseListener<RespComment> listener, String id, String extra) {
        return addBullet(listener, id, extra, 0, 0, 3, null);
    }

    /**
     * Goes through the inherited post helper with only the event id, and the listener receives a
     * BaseResponse.
     */
    public BaseRequest<RespComment> resetEventNotification(ResponseListener<BaseResponse> listener,
                                                           String eid) {
        SignedParams params = new SignedParams();
        params.add("event_id", eid);
        return post(listener, BaseResponse.class, "/event/reset-notification", params);
    }
}
