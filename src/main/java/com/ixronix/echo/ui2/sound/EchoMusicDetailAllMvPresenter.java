/*
 * Loads pages of short videos for one music item. loadData reads the details from the fragment
 * arguments and, when they are present, requests the page that mRequestResponseManager reports,
 * ten items per page. It unwraps the list from the response and delivers it on the main thread.
 */
package com.ixronix.echo.ui2.sound;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespMusicDetailAllMv;
import com.ixronix.echo.data.retrofit.ApiSound;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class EchoMusicDetailAllMvPresenter extends ListPresenter<EchoMusicDetailAllMvFragment, List> {
    @Override
    public Observable<List> loadData() {
        // With no view or no details, no request is made and null is returned.
        if (getView() != null) {
            MVoiceDetails musicDetails = (MVoiceDetails) getView().getArguments().get("EXTRA_DATA");
            if (musicDetails != null) {
                return getAllShortVideo(musicDetails.getId());
            }
        }
        return null;
    }

    Observable<List> getAllShortVideo(String soundId) {
        return
                getSoundApi().getAllShortVideo(soundId, mRequestResponseManager.getPage(), 10)
                             .map(new Func1<RespMusicDetailAllMv, List>() {
                                 @Override
                                 public List call(RespMusicDetailAllMv respMusicDetailAllMv) {
                                     return extractList(respMusicDetailAllMv);
                                 }

                                 public List extractList(RespMusicDetailAllMv resp) {
                                     // A response without a result maps to a null list rather than
                                     // an empty one.
                                     if (resp == null || resp.getResult() == null) {
                                         return null;
                                     }
                                     return resp.getResult().getList();
                                 }
                             })
                             .compose(RxUtils.observeIoToMain());
    }

    private ApiSound getSoundApi() {
        return RetrofitApi.create2(ApiSound.class);
    }
}
