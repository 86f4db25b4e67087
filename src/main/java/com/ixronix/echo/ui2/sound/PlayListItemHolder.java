/*
 * Displays one playlist row from item_play_list, showing an MVoiceDetails item's thumbnail, name
 * and channel name in views injected by Butter Knife.
 */
package com.ixronix.echo.ui2.sound;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.widget.BaseTextView;

public class PlayListItemHolder extends SuperViewHolder<MVoiceDetails> {

    @BindView(R.id.iv_selected)
    ImageView mIvSelected;
    @BindView(R.id.iv_thumb)
    ImageView mIvThumb;
    @BindView(R.id.tv_sound_name)
    BaseTextView mTvSoundName;
    @BindView(R.id.tv_sub_title)
    BaseTextView mTvSubTitle;
    @BindView(R.id.iv_like)
    ImageView mIvLike;
    @BindView(R.id.iv_remove)
    ImageView mIvRemove;

    public PlayListItemHolder() {
    }

    public PlayListItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_play_list);
    }

    @Override
    public void setData(MVoiceDetails data) {
        // Called first so the base holder stores the item before the views are filled.
        super.setData(data);

        ImageLoadUtils.loadImage(data.getPic_100(), mIvThumb);
        mTvSoundName.setText(data.getName());

        String channelName = data.getChannel_name();

        // Falls back to the nested channel's name only when channel_name is empty. If both are
        // missing, the empty or null value is set, which clears any text left in a recycled row.
        if (TextUtils.isEmpty(channelName) && data.getChannel() != null) {
            channelName = data.getChannel().getName();
        }

        mTvSubTitle.setText(channelName);
    }
}
