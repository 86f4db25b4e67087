/*
 * Builds the home feed list for a list fragment. In the domestic build, loadInfo seeds a list of
 * placeholder sections and row data, then loadSign, loadToday, loadChannel and, when enabled,
 * loadEvent run in sequence through flatMap. Each step fills its placeholder, found by a type
 * string, and passes the same list on. Overseas builds load an editor-recommend list instead. A
 * 30-second runnable clears the loading flag and hides progress if no success arrives, and
 * onSuccess cancels it. The type strings the steps look up must match those loadInfo adds, or
 * getHomeData returns null.
 */
package com.ixronix.echo.ui.index.home;

import android.os.Bundle;
import android.view.View;

import com.chenenyu.router.Router;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.baidu.map.BaiduLocationHelper;
import com.ixronix.baidu.map.LocationBean;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.EventApi;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.explore.RespMusicChannel;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.retrofit.ApiChannel;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.data.retrofit.ApiSystem;
import com.ixronix.echo.ui.adapter.holder.EchoBannerHolder;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class EchoHomePresenter extends ListPresenter<BaseListFragment, List> {

    /**
     * Reads a remote system setting, and only the value 1 enables events. The same check decides
     * both the "9HomeData" placeholder in loadInfo and the loadEvent step in loadAll.
     */
    private boolean showEvent() {
        return MSystem.getSystemSetting().echoapp_android_index_show_event == 1;
    }

    @Override
    public Observable<List> loadData() {
        if (LanguageManager.isOverseasApp()) {
            // The identity map rewraps each emitted list so the result fits the Observable<List>
            // return type.
            return DailyRecommendManager.loadEditorRecommend(mRequestResponseManager).map(list -> list);
        } else {
            return loadAll();
        }
    }

    private Observable<List> loadAll() {
        // The timeout is posted before the chain is built and removed only in onSuccess, so a
        // failed or hanging request still ends the loading state.
        timeOut();
        // Order matters: loadInfo creates the list and its placeholders, and every later step
        // looks up its own placeholder in that list. loadEvent is chained under the same showEvent
        // check that makes loadInfo add "9HomeData".
        return showEvent() ? loadInfo().flatMap(this::loadSign).flatMap(this::loadToday).flatMap(this::loadChannel).flatMap(this::loadEvent)
                :
                loadInfo().flatMap(this::loadSign).flatMap(this::loadToday).flatMap(this::loadChannel);
    }

    /**
     * Fallback that reaches the fragment through view() and resets isLoading. Without the reset,
     * the overseas guard in onRefresh would keep blocking refreshes after a stalled load.
     */
    Runnable mTimeOut = new Runnable() {
        @Override
        public void run() {
            view().subscribe(new HttpSubscriber<BaseListFragment>() {
                @Override
                public void deliverResponse(BaseListFragment presenter) {
                    isLoading = false;
                    presenter.hideProgress();
                }
            });
        }
    };

    private void timeOut() {
        // 30 * 1000 ms gives a 30-second delay.
        APPConfig.postDelayed(mTimeOut, 30 * 1000);
    }

    @Override
    protected void onSuccess(BaseListFragment subscriber, List data, Object result, int start) {
        super.onSuccess(subscriber, data, result, start);
        // Cancels the pending timeout once data arrives, so it cannot fire and hide progress
        // during a later load.
        APPConfig.removeRunnable(mTimeOut);
    }

    @Override
    public void setData(int action, List data) {
        super.setData(action, data);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Domestic builds start paging at page 0. Overseas builds leave the page as the manager
        // has it.
        if (!LanguageManager.isOverseasApp()) {
            mRequestResponseManager.setPage(0);
        }
    }

    @Override
    protected boolean needNetwork() {
        // Returning false makes the network check in onRefresh always pass, so overseas refreshes
        // go ahead even offline.
        return false;
    }

    @Override
    public void onRefresh() {
        // The overseas path ignores the refresh while a load is in flight and resets paging before
        // delegating. The domestic path delegates first.
        if (LanguageManager.isOverseasApp()) {
            if (NetworkUtils.isNetworkAvailable(AppProxy.getApp()) || !needNetwork()) {
                if (isLoading) {
                    return;
                }
                mRequestResponseManager.resetPage();
                super.onRefresh();
            }
        } else {
            super.onRefresh();
            // Page 0 is set after super.onRefresh, so it overrides whatever page the base refresh
            // leaves.
            mRequestResponseManager.setPage(0);
        }
    }

    private Observable<List> loadEvent(List data) {
        // The response is cast to the event-list type. Only a non-empty result is stored on the
        // "9HomeData" placeholder, and the list is passed on either way.
        return new EventApi(mVolleyTag).getEventList(null, 1, 2, 0).toObservable().map(result -> {
            List retVal = ((com.ixronix.echo.data.model2.huodong.RespHuoDongList) result).getResult();
            if (CollectionUtils.isNotEmpty(retVal)) {
                HomeData homeData = (HomeData) getHomeData(data, "9HomeData");
                homeData.events = retVal;
            }
            return data;
        });
    }

    public Observable<List> loadSign(List data) {
        // The stored KEY_BELL_DATE value is sent with the coordinates that locate emits.
        int dateInt = PrefsHelper.getDefault().getInt("KEY_BELL_DATE");
        // locate emits a location first, and flatMap turns each emission into an ensemble request.
        return locate().flatMap(location -> RetrofitApi.create2(ApiSystem.class).getEnsemble(dateInt, location.latitude, location.longitude))
                .compose(RxFunctions.applyNetSchedulers())
                .map(home -> {
                    // The result is rendered, and stored on the "10HomeData" placeholder, only
                    // when the view is a live EchoHomeFragment.
                    if (getView() instanceof EchoHomeFragment && !getView().isDestroy()) {
                        ((EchoHomeFragment) getView()).renderRadioAndSign(home.getResult());
                        HomeData homeData = (HomeData) getHomeData(data, "10HomeData");
                        homeData.setHome(home.getResult());
                    }
                    if (LanguageManager.isOverseasApp()) {
                        startLoadData();
                    }
                    return data;
                });
    }

    /**
     * Wraps the callback-based location request in an Observable. Each success or failure callback
     * emits one location.
     */
    Observable<LocationBean> locate() {
        return Observable.create(new Observable.OnSubscribe<LocationBean>() {
            @Override
            public void call(Subscriber<? super LocationBean> subscriber) {
                BaiduLocationHelper.requestLocation(getView().getActivity(), 500, new BaiduLocationHelper.LocateCallback() {
                    @Override
                    public void onLocated(LocationBean info) {
                        subscriber.onNext(info);
                    }

                    @Override
                    public void onFailed() {
                        // Failure emits a location at 0.0, 0.0 instead of an error, so the
                        // ensemble request in loadSign still goes out.
                        LocationBean info = new LocationBean();
                        info.latitude = 0.0;
                        info.longitude = 0.0;
                        subscriber.onNext(info);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        });
    }

    public Observable<List> loadChannel(List data) {
        return RetrofitApi.create2(ApiChannel.class)
                .showChannelList(4, 1, 0)
                .compose(RxFunctions.applyNetSchedulers())
                .map(channel -> {
                    setChannel(data, channel);
                    return data;
                });
    }

    public Observable<List> loadToday(List data) {
        return RetrofitApi.create2(ApiSound.class)
                .getHomeToday()
                .compose(RxFunctions.applyNetSchedulers())
                .map(response -> {
                    // Shares the "10HomeData" placeholder with loadSign. One object carries both
                    // the home result and the today result.
                    HomeData homeData = (HomeData) getHomeData(data, "10HomeData");
                    homeData.setToday(response.getResult());
                    return data;
                });
    }

    /**
     * Turns each channel into a SoundsData row with type2 1 and more id 3603, whose click opens
     * that channel's details. The rows are inserted in order right after the "5HomeData"
     * placeholder. Example: with loadInfo's list, the placeholder sits at index 2, so two channels
     * land at indexes 3 and 4 and the banner moves down to 5.
     */
    private void setChannel(List data, RespMusicChannel response) {
        HomeData homeData = (HomeData) getHomeData(data, "5HomeData");
        List<SoundsHolder.SoundsData> list = new ArrayList<>();
        for (MChannel i : response.getResult().getData()) {
            list.add(new SoundsHolder.SoundsData(i.getSounds(), i.getName()).setType2(1).setMoreId(3603)
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EchoChannelDetailsActivity.open(getView().getActivity(), i);
                        }
                    }));
        }
        data.addAll(data.indexOf(homeData) + 1, list);
    }

    /**
     * Returns the first element that is either a HomeData with that type or an object whose class
     * name equals the string. It returns null for a null list or no match. The cast to T is
     * unchecked, so a wrong T fails at the caller.
     */
    private <T> T getHomeData(List data, String bodyType) {
        if (data == null) {
            return null;
        }
        for (Object i : data) {
            if (i instanceof HomeData && bodyType.equals(((HomeData) i).type)) {
                return (T) i;
            } else if (i.getClass().getName().equals(bodyType)) {
                return (T) i;
            }
        }
        return null;
    }

    public Observable<List> loadInfo() {
        // Overseas builds get an empty list here, and the later steps in the chain receive it as
        // is.
        List list = new ArrayList();
        if (LanguageManager.isOverseasApp()) {
            return Observable.just(list);
        }
        // Seeds the sections in display order: the "10HomeData" header, the daily recommendation,
        // the "5HomeData" channel header, the banner, "3HomeData", the famous user, "6HomeData"
        // and, optionally, "9HomeData".
        list.add(new HomeData("10HomeData"));
        // The observable is stored in the row and not subscribed here.
        Observable observable = DailyRecommendManager.getInstance().loadDailyRecommend(1, 12).map(mRecommends -> MRecommend.getSounds(mRecommends));
        list.add(new SoundsHolder.SoundsData(observable, getString(R.string.daily_recommend_music)).setMoreId(3602)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The route is built only once view() delivers the fragment, using the
                        // clicked view's context.
                        view().subscribe(echoHomeFragment -> Router.build("http://www.music-site.example/daily_recommend").go(v.getContext()));
                    }
                }));
        list.add(new HomeData("5HomeData"));
        Observable observable1 = RetrofitApi.create2(ApiSystem.class).indexBanner(Banner.HomeCategory.homeMiddle.code)
                .compose(RxFunctions.applyNetSchedulers())
                .map(banners -> {
                    ArrayList<Banner> list1 = banners.getResult();
                    if (list1 != null) {
                        for (Banner d : list1) {
                            // Marks every banner to draw with rounded corners. A null result
                            // passes through as null.
                            d.setRound(true);
                        }
                    }
                    return list1;
                });
        // The height is the screen width minus 20dp, scaled by a fixed factor and truncated.
        // Example: at 1080px wide with 20dp equal to 60px, 1020 × factor ≈ 261.85, which gives
        // 261.
        int height = (int) ((ViewUtils.getWidth() - ViewUtils.dp2Px(20)) * 0.25671641791044775);
        list.add(new EchoBannerHolder.BannerData(observable1, height));
        list.add(new HomeData("3HomeData"));
        list.add(new MFamousUser());
        list.add(new HomeData("6HomeData"));
        if (showEvent()) {
            list.add(new HomeData("9HomeData"));
        }

        return Observable.just(list);
    }
}
