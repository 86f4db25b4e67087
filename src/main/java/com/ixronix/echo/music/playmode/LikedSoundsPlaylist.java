/*
 * Continues the current user's liked-sounds list page by page through the Volley SoundApi, ten
 * sounds per request. Each page is appended to the queue and its first sound started. A loading
 * flag blocks overlapping requests and is reset in both callbacks.
 */
package com.ixronix.echo.music.playmode;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespLikeSound;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;

public class LikedSoundsPlaylist extends AbstractPlaylist {

    private int       page       = 1;
    boolean loading = false;
    private SoundApi api;

    public LikedSoundsPlaylist(SoundPlaylist pl, int page) {
        super(pl);
        // Fetching starts from the page after the one passed in.
        this.page = page + 1;
        api = new SoundApi(mVolleyTag);
    }

    @Override
    public void loadMore() {
        if (loading) return;
        loading = true;
        api.getPlayerLikesByTag(new ResponseListener<RespLikeSound>() {

            @Override
            public void deliverResponse(RespLikeSound response) {
                loading = false;
                // A missing result or an empty list leaves the page unchanged, so the next
                // loadMore asks for the same page again.
                if (response.getResult() == null || CollectionUtils.isEmpty(response.getResult().getSounds())) {
                } else {
                    ArrayList<MVoiceDetails> tmp = response.getResult().getSounds();
                    appendAndPlay(tmp);
                    // The page is advanced only after a non-empty page has been queued.
                    page++;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
            }
        }, 0, page, 10, AccountManager.getUserId());
    }

}
