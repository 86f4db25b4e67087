/*
 * Loads pages of music videos for EchoTvMvFragment. The first page, or any load while no home data
 * is cached, calls the LiveApi home endpoint. It caches the result, hands the whole home data to
 * the view and emits its video list. Later pages call LiveApi2's list endpoint with the current
 * page. onRefresh resets paging, and onSuccess and onError set the fragment's next-video state.
 * checkOrder, loadLiveChannelInfo and loadMvInfo are separate requests registered through add, and
 * each reports straight to the view. Both API clients are created lazily and share the presenter's
 * mVolleyTag.
 */
package com.ixronix.echo.ui2.live.trailer;

import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.api2.LiveApi2;
import com.ixronix.echo.data.model2.EmptyResponseListener;
import com.ixronix.echo.data.model2.echotv.EchoTvMvHomeResult;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.live.RespLive;
import com.ixronix.echo.data.model2.live.RespLiveInfo;
import com.ixronix.echo.ui2.live.mall.LiveShopDataAdapter;
import com.garvobex.utils.SettingsUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;

public class EchoTvMvPresenter extends ListPresenter<EchoTvMvFragment, List<MMv>> {
    // 首页数据缓存
    private EchoTvMvHomeResult echoHomeCache;

    @Override
    public void onRefresh() {
        // Paging is reset before the base refresh starts its load.
        mRequestResponseManager.resetPage();
        super.onRefresh();
    }

    @Override
    public Observable<List<MMv>> loadData() {
        // A later page with no cached home data still takes the home request, so the view always
        // gets setMvHomeData before the list is paged further.
        if (mRequestResponseManager.isFirst() || echoHomeCache == null) {
            return firstLoadData();
        } else {
            return loadMore();
        }
    }

    private Observable<List<MMv>> firstLoadData() {
        return getApiEchoLive().getMvHome(new EmptyResponseListener<>())
                .toObservable()
                .map(list -> {
                    // The map stores the cache and pushes the home data to the view as side
                    // effects, then emits only the music_videos list for the base list handling.
                    echoHomeCache = list.getResult();
                    getView().setMvHomeData(echoHomeCache, false);
                    return list.getResult().getMusic_videos();
                });
    }

    private Observable<List<MMv>> loadMore() {
        // The page number comes from the shared request manager that onRefresh resets.
        return getApiLive().getMusicVideoList(new EmptyResponseListener<>(), 0, mRequestResponseManager.getPage())
                .toObservable()
                .map(list -> list.getResult().getMusic_videos());
    }

    /**
     * Calls the same home endpoint as the first load but leaves echoHomeCache alone. Success and
     * failure are delivered on the main thread to the view's checkOrder callbacks.
     */
    public void checkOrder() {
        add(getApiEchoLive().getMvHome(new EmptyResponseListener<>())
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                            getView().checkOrderApiSuccess(list);
                        }
                        , e -> {
                            getView().checkOrderApiFail();
                        }));
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    public LiveShopDataAdapter getLiveShopDataAdapter() {
        // Built on the first call from the view's data provider and reused afterwards.
        return mLiveShopDataAdapter == null ? (mLiveShopDataAdapter = new LiveShopDataAdapter(getView().getDataProvider())) :
                mLiveShopDataAdapter;
    }

    @Override
    protected void onSuccess(EchoTvMvFragment view, List mvList, Object o, int flag) {
        super.onSuccess(view, mvList, o, flag);
        // An empty page resets the next-video flag; a page with items lets the view check for the
        // next video.
        if (SettingsUtils.isCollectionEmpty(mvList)) {
            view.resetNextVideoFlag();
        } else {
            view.checkNextVideo();
        }
    }

    @Override
    protected void onError(EchoTvMvFragment view, Throwable e, Object o) {
        super.onError(view, e, o);
        // A failed load also resets the next-video flag, after the base error handling.
        view.resetNextVideoFlag();
    }

    private LiveShopDataAdapter mLiveShopDataAdapter;
    private LiveApi mApiEchoLive;

    /**
     * LiveApi serves the home and channel-info requests; LiveApi2 serves the paged list and the
     * single-video info.
     */
    public LiveApi getApiEchoLive() {
        if (mApiEchoLive == null) {
            mApiEchoLive = new LiveApi(mVolleyTag);
        }
        return mApiEchoLive;
    }

    private LiveApi2 mApiLive;

    public LiveApi2 getApiLive() {
        if (mApiLive == null) {
            mApiLive = new LiveApi2(mVolleyTag);
        }
        return mApiLive;
    }

    /**
     * 获取直播间信息
     *
     * @param channelId 直播间ID
     * @param showPopup 是否同时设置直播视频
     */
    public void loadLiveChannelInfo(String channelId, boolean showPopup) {
        // Both callbacks return early if the view is already destroyed. On success the channel is
        // saved and shown, the video is set only when showPopup is true, and progress is hidden.
        // On failure only the progress is hidden.
        add(getApiEchoLive().getChannelInfo(new EmptyResponseListener<>(), channelId)
                .toObservable().subscribe(new Action1<RespLiveInfo>() {
                    @Override
                    public void call(RespLiveInfo respLive) {
                        EchoTvMvFragment view = getView();
                        if (view.isDestroy()) return;
                        MLiveChannel detailChannel = respLive.getResult();
                        view.saveOuterLiveInfo(detailChannel);
                        view.setLiveInfo(detailChannel);
                        if (showPopup)
                            view.setLiveVideo(detailChannel);
                        //直播相关隐藏loading
                        getView().hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (getView().isDestroy()) return;
                        getView().hideProgress();
                    }
                }));
    }

    public void loadMvInfo(String videoId) {
        // Errors are dropped through Actions.empty(), so a failed request leaves the view
        // unchanged.
        add(getApiLive().getMusicVideoInfo(new EmptyResponseListener<>(), videoId).toObservable()
                .subscribe(new Action1<RespLive>() {
                    @Override
                    public void call(RespLive mMvRespLive) {
                        EchoTvMvFragment view = getView();
                        if (view.isDestroy()) return;
                        view.updateMvInfo(mMvRespLive.getResult());
                    }
                }, Actions.empty()));
    }
}
