/*
 * Presenter for SubscriptionFragment that loads subscribed channels page by page through the
 * Retrofit ApiChannel service. Each response's total and new-sound counts are saved when the total
 * differs from the last one seen. The next setData pushes them once to the view's renderCount.
 * playNewSound plays the first page of new sounds through MusicManager. It fetches that page with
 * a progress bar on first use and keeps it in mSounds for later taps.
 */
package com.ixronix.echo.ui2.channel;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MChanneldetailResult;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiChannel;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.NewSoundsPlaylist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import rx.Observable;

public class SubscriptionPresenter extends
        ListPresenter<SubscriptionFragment, List<MChannel>> {

    /**
     * Starts at -1, so the first page normally counts as a change and fills the header.
     */
    private int mTotalCount = -1;
    /**
     * Filled only by a successful getNewSound fetch. An empty result is kept too, but isNotEmpty
     * then rejects it, so the next tap fetches again.
     */
    private List<MVoiceDetails> mSounds;
    private boolean mHasChange;
    private int mNewSoundCount;

    public ApiChannel getApi() {
        return RetrofitApi.create2(ApiChannel.class);
    }

    @Override
    public Observable<List<MChannel>> loadData() {
        return getApi()
                .getSubscribeChannel(mRequestResponseManager.getPage())
                .map(data -> {
                    MChanneldetailResult result = data.getResult();
                    // new_sound_count is only refreshed together with a changed total. Example:
                    // page 1 reports 10 and page 2 reports 10 again, so only page 1 triggers
                    // renderCount.
                    if (result.total_count != mTotalCount) {
                        mTotalCount = result.total_count;
                        mNewSoundCount = result.new_sound_count;
                        mHasChange = true;
                    }
                    return result.list;
                }).compose(RxFunctions.applyNetSchedulers());
    }

    /**
     * Counts are rendered after the base class stores the page. The flag is then cleared, so the
     * same counts are not rendered again.
     */
    @Override
    public void setData(int page, List data) {
        super.setData(page, data);
        if (mHasChange) {
            getView().renderCount(mNewSoundCount, mTotalCount);
            mHasChange = false;
        }
    }

    public void playNewSound() {
        if (CollectionUtils.isNotEmpty(mSounds)) {
            playSounds(mSounds);
        } else {
            // Always requests page 1 of new sounds; addProgressBar(this) shows progress while the
            // request runs.
            Observable<ArrayList<MVoiceDetails>> observable = getApi()
                    .getNewSound(1).map(data -> data.getResult())
                    .compose(RxFunctions.applyNetSchedulers())
                    .compose(RxFunctions.addProgressBar(this));
            add(observable.subscribe(new HttpSubscriber<ArrayList<MVoiceDetails>>() {
                @Override
                public void deliverResponse(ArrayList<MVoiceDetails> data) {
                    mSounds = data;
                    playSounds(data);
                }
            }));
        }
    }

    /**
     * An empty or null list only toasts no_new_sound_msg. Otherwise playback stops first, and 30
     * ms later a NewSoundsPlaylist is built from the list. The list is then shuffled in place, and
     * its first entry is played with that playlist.
     */
    private void playSounds(List<MVoiceDetails> data) {
        if (CollectionUtils.isEmpty(data)) {
            toast(R.string.no_new_sound_msg);
            return;
        }
        MusicManager.getInstance();
        MusicManager.stopService();
        APPConfig.postDelayed(() -> {
            NewSoundsPlaylist playlist = new NewSoundsPlaylist(data);
            Collections.shuffle(data, new Random());
            MusicManager.playWithMode(data.get(0), playlist);
        }, 30);
    }
}
