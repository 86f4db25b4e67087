/*
 * Reuses the channel detail card for background sounds. It swaps in BackgroundSoundViewHolder for
 * the detail rows, uses its own content layout and fills an extra info line from the channel. The
 * "all" button opens BackgroundSoundListActivity for this channel's id, and every other click goes
 * to the parent handler.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.search.BackgroundSoundViewHolder;
import com.ixronix.echo.ui2.ugc.mv.BackgroundSoundListActivity;

public class BackgroundSoundChannelHolder extends ChannelDetailHolder {

    private TextView mChannelDetailsInfoView;

    public BackgroundSoundChannelHolder() {
    }

    public BackgroundSoundChannelHolder(ViewGroup parent, int type) {
        super(parent, type);
    }

    @Override
    protected void initView() {
        // The info view is looked up only after the parent has set up its views from
        // contentLayoutRes.
        super.initView();
        mChannelDetailsInfoView = (TextView) findViewById(R.id.channel_details_info);
    }

    @Override
    protected BaseRVAdapter.BaseViewHolder<MVoiceDetails> getDetailMusicHolder(ViewGroup parent) {
        return new BackgroundSoundViewHolder(parent);
    }

    @Override
    public void setData(MChannel data) {
        super.setData(data);
        // Runs after the parent has bound the channel; data must be non-null here.
        mChannelDetailsInfoView.setText(data.getInfo());
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.item_channel_detail_layout2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                BackgroundSoundListActivity.open(mContext.getActivity(),data.getId());
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
