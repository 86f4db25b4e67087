/*
 * Loads the index channel tabs for RecommendTabsFragment as an Rx stream. getIndexTabs calls the
 * channel API, unwraps the response to its tab list and applies RxUtils.observeIoToMain. It then
 * records the list in EchoDataCacheManager under this presenter's mVolleyTag before passing it on
 * unchanged. Nothing runs until the fragment subscribes, and the fragment registers that
 * subscription with the presenter.
 */
package com.ixronix.echo.ui2.sound;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.EchoDataCacheManager;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.data.model2.channel.MIndexTab;
import com.ixronix.echo.data.model2.channel.RespIndexTabs;
import com.ixronix.echo.data.retrofit.ApiChannel;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RecommendTabsPresenter extends BasePresenter<RecommendTabsFragment> {
    Observable<List<MChannelType>> getIndexTabs() {
        return getChannelApi()
                .getIndexTabs()
                .map(new Func1<RespIndexTabs, List<MChannelType>>() {
                    @Override
                    public List<MChannelType> call(RespIndexTabs resp) {
                        return extractTabs(resp);
                    }

                    public List<MChannelType> extractTabs(RespIndexTabs resp) {
                        // A missing response or result yields null rather than an error, so
                        // subscribers get a null list and must check for it, as the fragment does
                        // with CollectionUtils.isEmpty.
                        if (resp != null && resp.getResult() != null) {
                            MIndexTab tab = resp.getResult();
                            return tab.getList();
                        }
                        return null;
                    }
                })
                .compose(RxUtils.<List<MChannelType>>observeIoToMain())
                .map(new Func1<List<MChannelType>, List<MChannelType>>() {
                    @Override
                    public List<MChannelType> call(List<MChannelType> list) {
                        return cacheTabs(list);
                    }

                    public List<MChannelType> cacheTabs(List<MChannelType> list) {
                        EchoDataCacheManager.getInstance().add(mVolleyTag, list);
                        return list;
                    }
                });
    }

    private ApiChannel getChannelApi() {
        return RetrofitApi.create2(ApiChannel.class);
    }
}
