/*
 * Covers live, music-video, bullet-comment and sitcom endpoints, layered on SoundApi. getSoundInfo
 * is overridden, so code that asks a SoundApi for sound info reaches the live detail endpoint and
 * gets a RespLive. Lookups are built with method code 0 and a SignedParams set as query params.
 * Writes use code 1 with addParam. Each of these is queued through RequestManager under the
 * client's tag. The sitcom calls use the inherited get and post helpers instead. likeMusicVideo
 * forwards type 6 to likeSitcom, so music-video and sitcom likes share one entry point.
 */
package com.ixronix.echo.data.api2;

import android.support.annotation.Nullable;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.live.RespAlbumResult;
import com.ixronix.echo.data.model2.live.RespEffect;
import com.ixronix.echo.data.model2.live.RespLive;
import com.ixronix.echo.data.model2.live.RespSitcomInfo;
import com.ixronix.echo.data.model2.live.RespSitcomLike;
import com.ixronix.echo.data.model2.live.RespVideoList;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.SignedParams;

public class LiveApi2 extends SoundApi {

    /**
     * These are public video-type codes, 1 and 2; this class does not read them itself.
     */
    public static final int VIDEO_TYPE_LIVE = 1;
    public static final int VIDEO_TYPE_MUSIC_VIDEO = 2;
    private static final int DEFAULT_SECOND = -10;

    public LiveApi2(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Overrides SoundApi's lookup: the id goes as a signed query parameter to the live detail
     * path, and the raw listener receives a RespLive.
     */
    @Override
    public BaseRequest getSoundInfo(ResponseListener listener, String id) {
        SignedParams params = SignedParams.of("id", id);
        String url = getBaseUrl()+"/echofamous/live/detail";
        BaseRequest<RespLive> request = new BaseRequest<>(0, url, listener, RespLive.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Same shape as getSoundInfo, but with the music-video path and a typed listener.
     */
    public BaseRequest<RespLive> getMusicVideoInfo(ResponseListener<RespLive> listener, String id){
        SignedParams params = SignedParams.of("id", id);
        String url = getBaseUrl()+"/echofamous/music-video/info";
        BaseRequest<RespLive> request = new BaseRequest<>(0, url, listener, RespLive.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Same shape again, pointed at the live player-detail path.
     */
    public BaseRequest<RespLive> getLivePlayerDetail(ResponseListener<RespLive> listener, String id){
        SignedParams params = SignedParams.of("id", id);
        String url = getBaseUrl()+"/echofamous/live/player-detail";
        BaseRequest<RespLive> request = new BaseRequest<>(0, url, listener, RespLive.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Ticket purchase uses method code 1 with id added through addParam, not a signed query.
     */
    public BaseRequest<RespLive> buyLiveTicket(ResponseListener<RespLive> listener, String id){
        String url = getBaseUrl()+"/echofamous/live/buy-ticket";
        BaseRequest<RespLive> request = new BaseRequest<>(1, url, listener, RespLive.class);
        request.addParam("id",id);
        RequestManager.addRequest(request, getTag());
        return request;
    }



    /**
     * parent_type is dereferenced for its type, so a null value throws NullPointerException before
     * anything is queued. Density is sent as its float text, for example 2.0f becomes "2.0".
     */
    public BaseRequest<RespEffect> getBulletConfig(ResponseListener<RespEffect> listener, int ver, String parent_id, FamousApi.ParentType parent_type,float density){
        String url = getBaseUrl()+"/echofamous/bullet/config";
        BaseRequest<RespEffect> request = new BaseRequest<>(1, url, listener, RespEffect.class);
        request.addParam("ver",ver);
        request.addParam("parent_id",parent_id);
        request.addParam("parent_type",(parent_type).type);
        request.addParam("density",""+density);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * parent_type is read for its code (live 0, tv 1), so a null value throws NullPointerException
     * before the request is queued.
     */
    public BaseRequest addBullet(ResponseListener<RespComment> listener,LiveType parent_type, String parent_id,String live_user_id,String type, String type_id,String content,int second){
        String url = getBaseUrl()+"/echofamous/bullet/add";
        BaseRequest<RespComment> request = new BaseRequest<>(1, url, listener, RespComment.class);
        request.addParam("parent_type",parent_type.code);
        request.addParam("parent_id",parent_id);
        request.addParam("live_user_id",live_user_id);
        request.addParam("type",type);
        request.addParam("type_id",type_id);
        request.addParam("content",content);
        // second is optional: any negative value, such as -10, leaves it out, while 0 or more is
        // sent as text, so 15 becomes "15".
        if(second>=0) {
            request.addParam("second", "" + second);
        }
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespVideoList> getMusicVideoList(ResponseListener<RespVideoList> listener, int tag, int page){
        // The arguments to SignedParams.of alternate between keys and values: tag, then page.
        SignedParams params = SignedParams.of("tag", tag,"page",page);
        String url = getBaseUrl()+"/echofamous/music-video/list";
        BaseRequest<RespVideoList> request = new BaseRequest<>(0, url, listener, RespVideoList.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest likeMusicVideo(ResponseListener<BaseResponse> listener, String id, int like, int type){
        // Type 6 is routed to likeSitcom with the id alone, so like is ignored and the reply model
        // is RespSitcomLike; every other type posts id, like and type to the music-video endpoint.
        if(type == 6){
            return likeSitcom(listener,id);
        }
        String url = getBaseUrl()+"/echofamous/music-video/like";
        BaseRequest<BaseResponse> request = new BaseRequest<>(1, url, listener, BaseResponse.class);
        request.addParam("id",id);
        request.addParam("like",like);
        request.addParam("type",type);
        RequestManager.addRequest(request, getTag());
        return request;
    }
    public BaseRequest getSitcomAlbum(ResponseListener<RespAlbumResult> listener){
        // Equivalent to getAlbumById called with a null id.
        return getAlbumById(listener,null);
    }

    public BaseRequest getAlbumById(ResponseListener<RespAlbumResult> listener, @Nullable String id){
        String url = getBaseUrl()+"/sitcom/album";
        BaseRequest<RespAlbumResult> request = new BaseRequest<>(0, url, listener, RespAlbumResult.class);
        // The id goes through addNullableParam rather than addParam, since getSitcomAlbum passes
        // null here.
        request.addNullableParam("album_id",id);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest getSitcomInfo(ResponseListener<RespSitcomInfo> listener,String id){
        // Sitcom info is fetched through the inherited get helper, with the id sent as sitcom_id.
        return get(listener,RespSitcomInfo.class,"/sitcom/info",SignedParams.of("sitcom_id",id));
    }
    public BaseRequest likeSitcom(ResponseListener listener,String id){
        return post(listener,RespSitcomLike.class,"/sitcom/like",SignedParams.of("sitcom_id",id));
    }


    /**
     * Bullet parent kinds; code is the value addBullet sends as parent_type, with live as 0 and tv
     * as 1.
     */
    public enum LiveType{
        live(0),tv(1);
        int code;
        LiveType(int code){
            this.code = code;
        }
    }
}
