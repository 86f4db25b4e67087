/*
 * Wraps the server's channel endpoints in blocking calls that each return a parsed response. Every
 * method builds a RequestParams with the APP and ACT keys inherited from EchoApi, sends it with
 * post(true, false, params), and loads the returned string into a RespChannel or
 * RespChannelDetails through create(respData, getContext()). The parsed object then passes through
 * validateResp before it is returned, so callers receive only responses that validateResp accepts.
 * Failures from posting, parsing or validation reach the caller as exceptions.
 */
package com.ixronix.echo.data.api.channel;

import com.ixronix.echo.data.api.EchoApi;
import com.ixronix.echo.data.model.channel.RespChannel;
import com.ixronix.echo.data.model.channel.RespChannelDetails;
import com.garvobex.utils.net.BackPressException;
import com.garvobex.utils.net.RequestParams;

public class ApiChannel extends EchoApi {

    /**
     * Any BackPressException from the EchoApi constructor passes straight to the caller, so
     * creating this object can fail.
     */
    public ApiChannel() throws BackPressException {
        super();
    }

    /**
     * Each constant carries the string that is sent as the ACT value for the channel list request.
     */
    public enum CHANNEL_ACT {
        ACT_NEW("new"),
        ACT_HOT("hot"),
        ACT_HOT_NEW("hot");

        private CHANNEL_ACT(String value) {
            this.value = value;
        }

        public String value;
    }

    /**
     * Numbers are sent as decimal strings, so page 2 and type 1 go out as "2" and "1". Because
     * cateryId is joined to "", a null id is sent as the text "null".
     */
    public RespChannel getNewOrHotList(boolean isOther, String cateryId, CHANNEL_ACT act, int page, int type) throws Exception {
        RequestParams params = RequestParams.create(APP, "channel", ACT, act.value,
                "tag", "" + cateryId,
                "page", page + "", "type", type + "");
        String respData = post(true, false, params);
        RespChannel respChannel = new RespChannel();
        respChannel.create(respData, getContext());
        validateResp(respChannel);
        return respChannel;
    }

    /**
     * Same request as the five-argument overload, but "type" is always sent as "0".
     */
    public RespChannel getNewOrHotList(boolean isOther, String cateryId, CHANNEL_ACT act, int page) throws Exception {
        RequestParams params = RequestParams.create(APP, "channel", ACT, act.value,
                "tag", "" + cateryId,
                "page", page + "", "type", "0");
        String respData = post(true, false, params);
        RespChannel respChannel = new RespChannel();
        respChannel.create(respData, getContext());
        validateResp(respChannel);
        return respChannel;
    }


    /**
     * Sends no page parameter, so it relies on whatever paging the server applies by default.
     */
    public RespChannel search(String key, String tagID) throws Exception {
        RequestParams params = RequestParams.create(APP, "channel", ACT, "search",
                "name", key, "category_id", tagID);
        String respData = post(true, false, params);
        RespChannel respChannel = new RespChannel();
        respChannel.create(respData, getContext());
        validateResp(respChannel);
        return respChannel;
    }


    /**
     * Unlike the other calls, it parses into RespChannelDetails, with page and list_order choosing
     * the slice and order of the channel's contents.
     */
    public RespChannelDetails info(boolean isOther, String channeId, int page, String order) throws Exception {
        RequestParams params = RequestParams.create(APP, "channel", ACT, "info",
                "id", channeId,
                "page", page + "",
                "list_order", order);
        String respData = post(true, false, params);
        RespChannelDetails respMedia = new RespChannelDetails();
        respMedia.create(respData, getContext());
        validateResp(respMedia);
        return respMedia;
    }


    /**
     * Sends to the "user" module rather than "channel", but still parses the reply as a channel
     * list.
     */
    public RespChannel followChannelList(String userId, int page) throws Exception {
        RequestParams params = RequestParams.create(APP, "user", ACT, "follow_channels",
                "page", page + "",
                "user_id", userId);

        String respData = post(true, false, params);
        RespChannel respChannel = new RespChannel();
        respChannel.create(respData, getContext());
        validateResp(respChannel);
        return respChannel;
    }

    /**
     * Paged form of search, sending the page number and type as decimal strings next to the name
     * and category filters.
     */
    public RespChannel search(String searchStr, int page, String categoryId,int type) throws Exception {
        RequestParams params = RequestParams.create(APP, "channel", ACT, "search",
                "page", page + "",
                "name",searchStr,
                "category_id",categoryId,
                "type",type+"");
        String respData = post(true, false, params);
        RespChannel respChannel = new RespChannel();
        respChannel.create(respData, getContext());
        validateResp(respChannel);
        return respChannel;
    }


    /**
     * The state is sent as "status", so follow and unfollow go through this one request, and the
     * reply is parsed as a RespChannel.
     */
    public RespChannel followChannel(String channelId,int state) throws Exception {
        RequestParams params = RequestParams.create(APP, "channel", ACT, "follow",
                "status", state+"",
                "id",channelId);

        String respData = post(true, false, params);
        RespChannel respChannel = new RespChannel();
        respChannel.create(respData, getContext());
        validateResp(respChannel);
        return respChannel;
    }
}
