/*
 * Builds the event requests: joining, submitting info, listing, composing an entry, reading an
 * event, liking, reading an entry and commenting. It extends ApiVoice2, so it inherits the comment
 * method used for event comments. Some methods go through apiGet, and others build a BaseRequest
 * with addStringParam and queue it through RequestUtils.add under this instance's tag.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.huodong.RespContent;
import com.ixronix.echo.data.model2.huodong.RespHuoDong;
import com.ixronix.echo.data.model2.huodong.RespHuoDongList;
import com.ixronix.echo.data.model2.huodong.RespZan;
import com.garvobex.utils.net.RequestParams;
import com.garvobex.utils.net.respone.BaseRespone2;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.RequestUtils;

public class ApiEvent extends ApiVoice2 {

    public ApiEvent(String tag) {
        super(tag);
    }

    public BaseRequest join(EchoBaeApiCallback<BaseResponse> callback, String event_id) {
        String serverUrl = serverUrlApi() + "/event/join";
        BaseRequest request = new BaseRequest(1, serverUrl, callback, BaseRespone2.class);
        request.addStringParam("event_id", event_id);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest submitInfo(EchoBaeApiCallback<BaseResponse> callback, RequestParams params) {
        String serverUrl = serverUrlApi() + "/event/submit-info";
        BaseRequest request = new BaseRequest(1, serverUrl, callback, BaseRespone2.class);
        request.setPostParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest list(EchoBaeApiCallback<RespHuoDongList> callback, int page, int limit, int podcaster_id) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("limit", limit);
        // The podcaster_id argument is sent under the key "type".
        params.put("type", podcaster_id);
        return apiGet(callback, RespHuoDongList.class, "/event/list", params);
    }

    public BaseRequest compose(EchoBaeApiCallback<BaseResponse> callback, String source, String pic, String content, String event_id, int play_times) {
        String serverUrl = serverUrlApi() + "/event/compose";
        BaseRequest request = new BaseRequest(1, serverUrl, callback, BaseRespone2.class);
        request.addStringParam("source", source);
        request.addStringParam("pic", pic);
        request.addStringParam("content", content);
        request.addStringParam("event_id", event_id);
        // play_times is sent under the key "length".
        request.addStringParam("length", play_times);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest get(EchoBaeApiCallback<RespHuoDong> callback, String voice_id, int order, int page, int phases_id) {
        RequestParams params = new RequestParams();
        // Arguments are sent by position, not by name: voice_id goes as event_id, order as page,
        // page as limit and phases_id as order. For example get(cb, "5", 2, 20, 1) sends
        // event_id=5, page=2, limit=20, order=1.
        params.put("event_id", voice_id);
        params.put("page", order);
        params.put("limit", page);
        params.put("order", phases_id);
        return apiGet(callback, RespHuoDong.class, "/event/get", params);
    }

    public BaseRequest eventLike(EchoBaeApiCallback<RespZan> callback, String event_content_id) {
        String serverUrl = serverUrlApi() + "/event/content-like";
        BaseRequest request = new BaseRequest(1, serverUrl, callback, RespZan.class);
        // The like response is parsed as RespZan and passed to the callback.
        request.addStringParam("event_content_id", event_content_id);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest content(EchoBaeApiCallback<RespContent> callback, String eventContentId, int page, int limit) {
        RequestParams params = new RequestParams();
        params.put("event_content_id", eventContentId);
        params.put("page", page);
        params.put("limit", limit);
        return apiGet(callback, RespContent.class, "/event/content", params);
    }

    public BaseRequest<RespComment> eventComment(EchoBaeApiCallback<RespComment> callback, String content, String eventContentId) {
        // Delegates to the inherited comment method with the event content id and fixed values for
        // the other arguments, so every event comment is sent with the same settings.
        return comment(callback, content, eventContentId, 0, 0, 3, null);
    }

}
