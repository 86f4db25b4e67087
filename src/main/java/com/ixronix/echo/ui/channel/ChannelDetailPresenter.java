/*
 * Chooses which channel list to load from the fragment's DETAIL_TYPE argument, sets the fragment's
 * top bar title to match, and returns an observable of channels for the current page. A channel
 * type requests that type's channels by id, while a list info, or a channel carrying a
 * checkout-more type, selects the user's subscriptions or the hot or new listing. Both request
 * paths map the response down to its channel list and apply RxUtils.observeIoToMain.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MChannelListInfo;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.data.model2.channel.MChanneldetailResult;
import com.ixronix.echo.data.model2.channel.RespChannelDetailInfo;
import com.ixronix.echo.data.model2.channel.RespMyChannelDetail;
import com.ixronix.echo.data.retrofit.ApiChannel;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ChannelDetailPresenter extends ListPresenter<ChannelDetailListFragment, List<MChannel>> {

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * Returns null when there is no view, no arguments, or an argument that is none of the three
     * handled types.
     */
    @Override
    public Observable<List<MChannel>> loadData() {
        if (null != getView() && null != getView().getArguments()) {
            Bundle bundle = getView().getArguments();
            ChannelDetailListFragment fragment = getView();
            Object object = bundle.get(ChannelDetailListFragment.DETAIL_TYPE);
            if (object instanceof MChannelType) {
                final MChannelType mChannelType = (MChannelType) object;
                if (!TextUtils.isEmpty(mChannelType.getName())) {
                    getView().getTopBar().setTitle(mChannelType.getName());
                }
                // The type's name becomes the title; the request passes no listing type, only the
                // type's id.
                return getChannelDetails(null, mChannelType);
            } else if (object instanceof MChannelListInfo) {
                return setMChannelListDetail((MChannelListInfo) object);
            } else if (object instanceof MChannel) {
                return setMChannelDetail((MChannel) object);
            }
        }
        return null;
    }

    /**
     * Takes a channel whose checkout-more type is "my", "hot" or "new", as set on the marker in
     * ChannelMineHotNewHolder.setChannel, and titles the page from a string resource; any other
     * value returns a null observable.
     */
    private Observable<List<MChannel>> setMChannelDetail(MChannel mChannel) {
        final String checkoutMoreType = mChannel.getCheckoutMoreType();
        Observable<List<MChannel>> observable = null;
        switch (checkoutMoreType) {
            case "my":
                getView().getTopBar().setTitleRes(R.string.my_subscriber);
                observable = getMySubscriberDetail();
                break;
            case "hot":
                getView().getTopBar().setTitleRes(R.string.hottest_channels);
                observable = getChannelDetails("hot", null);
                break;
            case "new":
                getView().getTopBar().setTitleRes(R.string.latest_channels);
                observable = getChannelDetails("new", null);
                break;
        }
        return observable;
    }

    /**
     * Works like setMChannelDetail but is keyed by the list info's type, and the title comes from
     * the list info's own name when present, not from resources.
     */
    private Observable<List<MChannel>> setMChannelListDetail(MChannelListInfo mChannelListInfo) {
        if (!TextUtils.isEmpty(mChannelListInfo.getName())) {
            getView().getTopBar().setTitle(mChannelListInfo.getName());
        }
        Observable<List<MChannel>> observable = null;
        final String type = mChannelListInfo.getType();
        switch (type) {
            case "my":
                observable = getMySubscriberDetail();
                break;
            case "hot":
                observable = getChannelDetails("hot", null);
                break;
            case "new":
                observable = getChannelDetails("new", null);
                break;
        }
        return observable;
    }

    /**
     * Requests ten channels per page, at the page the request manager currently holds; callers set
     * either the listing type ("hot" or "new") or the channel type id and leave the other null.
     */
    public Observable<List<MChannel>> getChannelDetails(String type, final MChannelType channelType) {
        return getApiChannel()
                .getChannelDetail(type, 10, mRequestResponseManager.getPage(), channelType == null ? null : channelType.getId
                        ())
                .map(new Func1<RespChannelDetailInfo, List<MChannel>>() {
                    @Override
                    public List<MChannel> call(RespChannelDetailInfo respChannelDetailInfo) {
                        return extractChannels(respChannelDetailInfo);
                    }

                    public List<MChannel> extractChannels(final RespChannelDetailInfo resp) {
                        // A missing result or data list yields null rather than an empty list.
                        if (resp.getResult() == null || ((MChanneldetailResult) resp.getResult()).getData() == null) {
                            return null;
                        }
                        List<MChannel> urls = ((MChanneldetailResult) resp.getResult()).getData();
                        // For a background-sound channel type, each channel is flagged in place
                        // before the list is returned.
                        if (channelType != null && channelType.isBackgroundSoundType()) {
                            for (MChannel channel : urls) {
                                channel.setBackgroundSoundViewType();
                            }
                        }
                        return urls;
                    }
                })
                .compose(RxUtils.observeIoToMain());
    }

    /**
     * Loads the user's subscribed channels for the current page; this request passes no page size.
     */
    public Observable<List<MChannel>> getMySubscriberDetail() {
        return getApiChannel()
                .getMyChannelDetail(mRequestResponseManager.getPage())
                .map(new Func1<RespMyChannelDetail, List<MChannel>>() {
                    @Override
                    public List<MChannel> call(RespMyChannelDetail respChannelDetailInfo) {
                        return extractChannels(respChannelDetailInfo);
                    }

                    public List<MChannel> extractChannels(final RespMyChannelDetail resp) {
                        // Unlike getChannelDetails, this also checks for a null response; a null
                        // data list is passed through as it is.
                        if (resp == null || resp.getResult() == null) {
                            return null;
                        }
                        return ((MChanneldetailResult) resp.getResult()).getData();
                    }
                })
                .compose(RxUtils.observeIoToMain());
    }

    /**
     * Asks RetrofitApi.create2 for the ApiChannel service on each call; it is package-private, so
     * code in the same package can reach it.
     */
    ApiChannel getApiChannel() {
        return RetrofitApi.create2(ApiChannel.class);
    }
}
