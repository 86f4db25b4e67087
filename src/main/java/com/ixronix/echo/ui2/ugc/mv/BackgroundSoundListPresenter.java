/*
 * Loads pages of a channel's background sounds for BackgroundSoundListFragment. Each request sends
 * the channel id, the page number from mRequestResponseManager, the string recommend and a
 * commend-time cursor. Each response sets the fragment's title to the channel name and moves the
 * cursor to the last sound's commend time.
 */
package com.ixronix.echo.ui2.ugc.mv;

import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.ChannelApi;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MChannelInfoData;
import com.ixronix.echo.data.model2.channel.RespChannelInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * @ClassName BackgroundSoundListPresenter
 */
public class BackgroundSoundListPresenter extends ListPresenter<BackgroundSoundListFragment,
        List> {

    private String mChannelId;

    private ChannelApi mChannelApi = new ChannelApi(mVolleyTag);

    /**
     * This cursor is sent with each request. It starts as the current time in milliseconds and
     * changes only when a non-empty page arrives. For example, it becomes 42 when that page's last
     * sound has commend time 42.
     */
    private String mLastCommendTime = String.valueOf(System.currentTimeMillis());


    /**
     * Starts the first load. setChannelId must be called first, or the request carries a null
     * channel id.
     */
    public void init() {
        startLoadData();
    }

    public void setChannelId(String id) {
        mChannelId = id;
    }

    public String getChannelId() {
        return mChannelId;
    }

    @Override
    public Observable<List> loadData() {
        return mChannelApi.getChannelInfo(null, getChannelId(), mRequestResponseManager.getPage(), "recommend", mLastCommendTime).toObservable().map(new Func1<RespChannelInfo, List>() {
            @Override
            public List call(RespChannelInfo respChannelInfo) {
                MChannelInfoData channelInfoData = respChannelInfo.getResult();
                final MChannel channel = channelInfoData.getData().getChannel();
                // The title is set through doWhenUseView, not by a direct call on the fragment
                // from the mapping step.
                doWhenUseView(new Action1<BackgroundSoundListFragment>() {
                    @Override
                    public void call(BackgroundSoundListFragment backgroundSoundListFragment) {
                        backgroundSoundListFragment.setTitle(channel.getName());
                    }
                });

                ArrayList<MVoiceDetails> sounds = channelInfoData.getData().getSounds();
                // The last element of a non-empty page is read to advance the cursor.
                if (!sounds.isEmpty()) {
                    mLastCommendTime = String.valueOf(sounds.get(sounds.size() - 1)
                            .getCommend_time());
                }
                return sounds;
            }
        });
    }
}
