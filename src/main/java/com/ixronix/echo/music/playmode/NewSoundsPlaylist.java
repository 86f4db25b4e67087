/*
 * Extends a normal-mode list of new sounds by fetching later pages from ApiChannel, starting at
 * page 2. Each non-empty page is appended to the queue, and playback jumps to its first sound.
 */
package com.ixronix.echo.music.playmode;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiChannel;

import java.util.ArrayList;
import java.util.List;

public class NewSoundsPlaylist extends AbstractPlaylist {

    private int         page      = 2;
    private ApiChannel  channelApi;

    public NewSoundsPlaylist(List<MVoiceDetails> sounds) {
        super(sounds, PlayMode.normal);
        channelApi = RetrofitApi.create2(ApiChannel.class);
    }

    @Override
    public void loadMore() {
        // The requested page is captured so the response advances the counter from it; for
        // example, a request for page 2 sets the next page to 3.
        final int page = this.page;
        channelApi.getNewSound(page).map(x->x.getResult()).compose(RxFunctions.applyNetSchedulers()).subscribe(new HttpSubscriber<ArrayList<MVoiceDetails>>() {
            @Override
            public void deliverResponse(ArrayList<MVoiceDetails> t) {
                // On an empty result, the queue and page stay as they were, so the same page is
                // requested next time.
                if(!CollectionUtils.isNotEmpty(t)){
                    return;
                }
                appendAndPlay(t);
                NewSoundsPlaylist.this.page = page+1;
            }
        });
    }
}
