/*
 * Loads recommended items page by page for EchoRecommendFragment and hands each page to its
 * setData. Each request sends the current page number, the direction "down" and the passback token
 * from the previous response. mapResp then stores the new token and advances the page before the
 * fragment sees the list. The loading flag keeps one request in flight at a time, and hasMore
 * stops all further loads once a page comes back empty.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.presenter.RequestResponseManager;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.model2.voice.MGuessLike;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.retrofit.ApiSound;

import java.util.List;

import rx.Observable;

public class EchoRecommendPresenter extends BasePresenter<com.ixronix.echo.ui.channel.EchoRecommendFragment> {

    protected RequestResponseManager mRequestResponseManager;
    /**
     * Empty for the first request; replaced from each successful response.
     */
    private String passBack = "";
    private boolean loading = false;
    private boolean hasMore = true;

    @Override
    public void create(Bundle savedInstanceState) {
        super.create(savedInstanceState);
        mRequestResponseManager = new RequestResponseManager();
        // The page is reset before the first loadData, which starts as soon as the presenter is
        // created.
        mRequestResponseManager.resetPage();
        loadData();
    }

    public RequestResponseManager getRequestResponseManager() {
        return mRequestResponseManager;
    }

    protected void loadData() {
        if (!hasMore) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        loadSoundAndVideo("down").subscribe(new HttpSubscriber<List<MRecommend>>() {
            @Override
            public void deliverResponse(List<MRecommend> mGuessLike) {
                doWhenUseView(echoRecommendFragment -> {
                    // The page is read after mapResp has advanced it, so the fragment receives the
                    // next page number.
                    echoRecommendFragment.setData(mRequestResponseManager.getPage(), mGuessLike);
                });
                loading = false;
            }

            @Override
            public void onErrorResponse(ApiException errorInfo) {
                super.onErrorResponse(errorInfo);
                // On error the page and token stay as they were, so the next load repeats the same
                // request.
                loading = false;
            }
        });
    }

    public Observable<List<MRecommend>> loadSoundAndVideo(String way) {
        return getSoundApi().getRecommendSoundVideo(mRequestResponseManager.getPage(), way, passBack)
                           .compose(RxUtils.observeIoToMain())
                           .compose(RxFunctions.addProgressBar(this))
                           .map(resp -> mapResp(mRequestResponseManager.getPage(), resp.getResult()));
    }

    private List<MRecommend> mapResp(int page, MGuessLike data) {
        passBack = data.getPassback();
        mRequestResponseManager.pageAdd();
        // An empty page ends paging for this presenter, and nothing resets hasMore.
        if (data.getData().size() == 0) {
            hasMore = false;
        }
        return data.getData();
    }

    private ApiSound getSoundApi() {
        return RetrofitApi.create2(ApiSound.class);
    }


}
