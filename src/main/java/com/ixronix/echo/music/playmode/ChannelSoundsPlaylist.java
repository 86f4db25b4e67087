/*
 * Pages through a channel's sound list with the Volley-based ChannelApi and replaces the play
 * queue with each page through playSounds. Only one request runs at a time: the pending request
 * field acts as the guard and is cleared in both callbacks. For the recommend list, the commend
 * time of the last sound received is sent with the next request as a cursor; other list types send
 * 0.
 */
package com.ixronix.echo.music.playmode;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.data.api2.ChannelApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.RespChannelInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.utils.PlayQueue;

import java.util.ArrayList;

public class ChannelSoundsPlaylist extends AbstractPlaylist {

    private int               page        = 1;
    private int               recommendTime;
    private String            listType;
    private MChannel          channel;
    private ChannelApi        api;
    /**
     * Non-null while a request is pending, which makes loadChannelInfo return early.
     */
    private BaseRequest<RespChannelInfo> request;

    public ChannelSoundsPlaylist(SoundPlaylist pl, String listType, MChannel mchannel, int page) {
        super(pl);
        this.listType = listType;
        this.channel = mchannel;
        // The caller passes the page it already has, so fetching starts one later; for example,
        // page 1 gives a first request for page 2.
        this.page = page + 1;
        this.api = new ChannelApi(mVolleyTag);
    }

    @Override
    public void loadMore() {
        loadChannelInfo();
    }

    private void loadChannelInfo() {
        if (request != null) return;
        // The cursor is kept only for the recommend list, so every other list type requests with
        // 0.
        recommendTime = "recommend".equals(listType) ? recommendTime : 0;
        request = api.getChannelInfo(new ResponseListener<RespChannelInfo>() {
            @Override
            public void deliverResponse(RespChannelInfo response) {
                // The page advances before the list is checked, so an empty page still moves the
                // counter on.
                page++;
                request = null;
                ArrayList<MVoiceDetails> tmp = response.getResult().getData().getSounds();
                playSounds(tmp);
                if (!CollectionUtils.isEmpty(tmp)) {
                    if ("recommend".equals(listType)) {
                        recommendTime = tmp.get(tmp.size() - 1).getCommend_time();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                request = null;
                // On failure, the queue position is randomized and the play state reset, and the
                // page stays where it was.
                PlayQueue.getInstance().randomizePosition();
                MusicManager.resetPlayState();
            }
        }, channel.id, page, listType, "" + recommendTime);
    }

}
