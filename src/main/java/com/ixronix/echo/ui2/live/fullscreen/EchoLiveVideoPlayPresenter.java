/*
 * Fetches one mv's details by id through a Retrofit API and hands the result to the fragment's
 * setMvInfo. setMvId must be called before loadMvInfo, because loadData reads mvId when the
 * restartable starts. Errors are ignored.
 */
package com.ixronix.echo.ui2.live.fullscreen;

import android.os.Bundle;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.EchoBasePresenter;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.live.RespLive;
import com.ixronix.echo.data.retrofit.ApiFamous;

import rx.Observable;

public class EchoLiveVideoPlayPresenter extends EchoBasePresenter<EchoLiveVideoPlayFragment> {

    private int START_GET_MV_INFO = 1;
    private String mvId;

    public String getMvId() {
        return mvId;
    }

    public void setMvId(String mvId) {
        this.mvId = mvId;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Nucleus delivers only the first item to the attached fragment, and it re-runs a started
        // restartable when the presenter is restored.
        restartableFirst(START_GET_MV_INFO, () -> loadData(),
                this::onSuccess, this::onError);
    }

    public void onSuccess(EchoLiveVideoPlayFragment fragment, MMv data) {
        fragment.setMvInfo(data);
    }


    public void onError(EchoLiveVideoPlayFragment fragment, Throwable error) {
    }

    private Observable<MMv> loadData() {
        // The response wrapper is unwrapped to its MMv result.
        return getApiFamous().getMvInfo(mvId)
                .map(RespLive::getResult)
                .compose(RxUtils.observeIoToMain());
    }

    public ApiFamous getApiFamous() {
        return RetrofitApi.create2(ApiFamous.class);
    }

    public void loadMvInfo(){
        start(START_GET_MV_INFO);
    }
}
