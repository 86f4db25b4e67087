/*
 * Fills one voice entry (MVoiceDetails) into a user-info list row in the same way as the video
 * holder, but it sets no click handling. bind loads the cover from getPic_100 and uses a
 * placeholder image and empty texts when values are missing. It decides between owner and like
 * controls by comparing the voice's own user_id with the current account, so no user id has to be
 * set from outside.
 */
package com.ixronix.echo.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.framwork.BaseFragment;

public class UserInfoVoiceHolder extends BaseHolder<MVoiceDetails> {

    ImageView coverIv;

    TextView titleTv;

    TextView descTv;

    LinearLayout likeLayout;

    ImageView likeTopIv;

    TextView likeNumTv;

    ImageView moreIconIv;

    public UserInfoVoiceHolder(BaseFragment context) {
        super(View.inflate(AppConfig.getApplication(), R.layout.user_info_voice_item_layout, null));
        this.context = context;
        findViews();
    }

    public void findViews() {
        coverIv = (ImageView) itemView.findViewById(R.id.voice_cover_iv);
        titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        descTv = (TextView) itemView.findViewById(R.id.des_tv);
        likeLayout = (LinearLayout) itemView.findViewById(R.id.like_layout);
        likeTopIv = (ImageView) itemView.findViewById(R.id.like_top_iv);
        likeNumTv = (TextView) itemView.findViewById(R.id.like_num_tv);
        moreIconIv = (ImageView) itemView.findViewById(R.id.more_icon_iv);
    }

    @Override
    public void bind(MVoiceDetails mMVoiceDetails) {
        super.bind(mMVoiceDetails);
        if (mMVoiceDetails == null) return;

        // The image is loaded or reset on every bind, so a reused row does not keep the previous
        // item's cover.
        if (mMVoiceDetails.getPic_100() != null) {
            ImageLoadUtils.loadImage(mMVoiceDetails.getPic_100(), coverIv,
                    R.drawable.image_loading_default);
        } else {
            coverIv.setImageResource(R.drawable.image_loading_default);
        }

        if (mMVoiceDetails.getName() != null) {
            titleTv.setText(mMVoiceDetails.getName());
        } else {
            titleTv.setText("");
        }

        if (mMVoiceDetails.getInfo() != null) {
            descTv.setText(mMVoiceDetails.getInfo());
        } else {
            descTv.setText("");
        }

        // A null user_id counts as another user's voice, so the like controls are shown rather
        // than the more icon.
        if (mMVoiceDetails.getUser_id() != null && mMVoiceDetails.getUser_id().equals(EchoUtils.getCurrentAccount().getId())) {
            likeLayout.setVisibility(View.GONE);
            moreIconIv.setVisibility(View.VISIBLE);
        } else {
            likeLayout.setVisibility(View.VISIBLE);
            moreIconIv.setVisibility(View.GONE);
            // Only 1 marks the voice as liked; 0 or any other value clears the selection.
            if (mMVoiceDetails.getIs_like() == 1) {
                likeTopIv.setSelected(true);
            } else {
                likeTopIv.setSelected(false);
            }
            likeNumTv.setText("" + String.valueOf(mMVoiceDetails.getLike_count()));
        }
    }

    /**
     * Only defers to BaseHolder; no state specific to this holder is reset.
     */
    @Override
    public void clear() {
        super.clear();
    }
}
