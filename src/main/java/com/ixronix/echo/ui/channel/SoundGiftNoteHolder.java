/*
 * Shows one gift record in a list: setData loads the sender avatar and gift icon, writes the
 * sender, sound and gift names, and sets the content margins from the item's position in the
 * adapter. onAttach gives the sound name a click handler that opens the music details for the
 * bound record's sound id.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.SoundGiftNoteMode;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.garvobex.widget.RoundAngleImageView;

public class SoundGiftNoteHolder extends BaseRVAdapter.BaseViewHolder<SoundGiftNoteMode> implements
        BaseRVAdapter.IHolderCreator {

    @BindView(R.id.send_icon)
    RoundAngleImageView mSendIcon;
    @BindView(R.id.send_name)
    TextView            mSendName;
    @BindView(R.id.sound_name)
    TextView            mSoundName;
    @BindView(R.id.gift_name)
    TextView            mGiftName;
    @BindView(R.id.gift_icon)
    RoundAngleImageView mGiftIcon;
    @BindView(R.id.content)
    LinearLayout        mContent;

    public SoundGiftNoteHolder(ViewGroup parent) {
        super(parent, R.layout.sound_gift_item);
    }

    public SoundGiftNoteHolder() {
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new SoundGiftNoteHolder(parent);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        mSoundName.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Only the id is set on the new MVoiceDetails, and getData() is read at tap time,
                // so the record bound at that moment is the one opened.
                MVoiceDetails voiceDetails = new MVoiceDetails();
                voiceDetails.setId(getData().getSound_id());
                EchoMusicDetailsActivity.open(context.getActivity(), voiceDetails);
            }
        });
    }

    @Override
    public void setData(SoundGiftNoteMode data) {
        super.setData(data);

        // With W = ViewUtils.getWidth(), the first item gets W on the left and W/2 on the right,
        // the last item gets W on the right, and every other item gets W/2 on the right. A
        // one-item list takes the first branch, so its item never gets the full right margin. The
        // casts need mContent's parent to be a LinearLayout.
        if (getAdapterPosition() == 0) {
            ((LinearLayout.LayoutParams) mContent.getLayoutParams()).setMargins(ViewUtils.getWidth(), 0, ViewUtils
                    .getWidth() / 2, 0);
        } else if (getAdapterSize() - 1 == getAdapterPosition()) {
            ((LinearLayout.LayoutParams) mContent.getLayoutParams()).setMargins(0, 0, ViewUtils.getWidth(), 0);
        } else {
            ((LinearLayout.LayoutParams) mContent.getLayoutParams()).setMargins(0, 0, ViewUtils.getWidth() / 2, 0);
        }

        ImageLoadUtils.loadImage(data.getSender_avatar(), mSendIcon);
        ImageLoadUtils.loadImage(data.getGift_icon(), mGiftIcon);
        // The sender name and the send_to string are joined by one space.
        mSendName.setText(data.getSender_name() + " " + getString(R.string.send_to));
        mSoundName.setText(data.getSound_name());
        mGiftName.setText(data.getGift_name());
    }
}
