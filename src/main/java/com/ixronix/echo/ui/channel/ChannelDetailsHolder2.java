/*
 * A channel detail cell that uses the third detail layout and is marked for the home list; its
 * clicks start or stop channel playback or open the channel details.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.ui.index.home.EchoHomeFragment;

public class ChannelDetailsHolder2 extends ChannelDetailHolder implements EchoHomeFragment.EchoHomeAdapter
        .HomeHolderMarker {
    public ChannelDetailsHolder2() {
        super();
    }

    public ChannelDetailsHolder2(final ViewGroup parent) {
        super(parent, R.layout.item_channel_detail_layout3);
    }

    /**
     * The title row and the "all" link share one branch, and ids not listed are ignored; play and
     * stop go through ChannelPlayManager with this holder's channel.
     */
    @Override
    @OnClick({R.id.play_iv, R.id.pause_iv, R.id.tv_all, R.id.rl_item_title})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.play_iv:
                ApiRequests.byTypeCode(3409);
                ChannelPlayManager.play(data);
                break;
            case R.id.pause_iv:
                ChannelPlayManager.stopForModel(data);
                break;
            case R.id.rl_item_title:
            case R.id.tv_all:
                ApiRequests.byTypeCode(3410);
                EchoChannelDetailsActivity.open(mContext.getActivity(), data);
                break;
        }
    }
}
