/*
 * Loads further sounds that carry one echo tag through the Retrofit ApiSound service, ten per
 * page, and replaces the play queue with each page through playSounds. A loading flag stops a
 * second loadMore from starting while one request is pending. The flag is cleared on both success
 * and error, but the page counter advances only on success.
 */
package com.ixronix.echo.music.playmode;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoiceList;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.gdmodel.GdEchoTag;

import java.util.ArrayList;

public class EchoTagPlaylist extends AbstractPlaylist {
    private GdEchoTag tag;
    private int       page       = 1;
    private boolean   loading    = false;
    private static final int PAGE_SIZE = 10;

    public EchoTagPlaylist(SoundPlaylist pl, GdEchoTag tag, int page) {
        super(pl);
        this.tag = tag;
        // The next fetch is for the page after the one the caller already has.
        this.page = page + 1;
    }

    public GdEchoTag getTag() {
        return tag;
    }

    public void setTag(GdEchoTag tag) {
        this.tag = tag;
    }

    @Override
    public void loadMore() {
        if(loading){
            return;
        }
        loading = true;
        // getApi creates a fresh ApiSound service for each load.
        getApi().getSoundByTag(tag.getId(),1,page,PAGE_SIZE).
                subscribe(new HttpSubscriber<RespVoiceList>() {
                    @Override
                    public void deliverResponse(RespVoiceList respVoiceList) {
                        loading = false;
                        // The page advances even when the returned list is empty, because
                        // playSounds simply ignores an empty page.
                        ++page;
                        EchoResult<MVoiceDetails> data= respVoiceList.getResult();
                        playSounds(data.getData());
                    }

                    @Override
                    public void onErrorResponse(ApiException e) {
                        loading = false;
                    }
                });

    }

    private ApiSound getApi(){
        return RetrofitApi.create2(ApiSound.class);
    }
}
