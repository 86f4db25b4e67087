/*
 * Shows one MVoiceDetails item as a row with a thumbnail, name, play count and a latest-upload
 * tag. A no-argument instance acts as the factory whose createHolder inflates the sound row
 * layout. setData fills the views and shows or hides the tag, building the tag's rounded
 * background lazily once per holder and keeping it across rebinds.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class CelebritySoundHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {
    @BindView(R.id.iv_thumb)
    ImageView mIvThumb;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_latest)
    TextView mTvLatest;
    @BindView(R.id.tv_name)
    TextView mTvName;

    /**
     * Becomes true after the tag background is first applied; because the holder is rebound to
     * other items, this stops a new drawable being built on every bind.
     */
    boolean mHasSet = false;

    public CelebritySoundHolder() {
    }

    public CelebritySoundHolder(ViewGroup parent) {
        super(parent, R.layout.item_celebrity_sound);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new CelebritySoundHolder(parent);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        ImageLoadUtils.loadImage(data.getPic_100(), mIvThumb);
        mTvName.setText(data.getName());
        mTvCount.setText(getString(R.string.play_count_, EchoUtils.formatCount(data.getView_count())));
        if (data.isLatestUpload()) {
            if (!mHasSet) {
                // The corner radius is 2 dp converted to pixels for the current screen.
                GradientDrawable drawable = DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(2.0F), 0xff4a90e2);
                ViewUtils.setBackground(mTvLatest, drawable);
                mHasSet = true;
            }

            // Visibility is set in both branches because a reused holder may still show or hide
            // the tag from its previous item.
            mTvLatest.setVisibility(View.VISIBLE);
        } else {
            mTvLatest.setVisibility(View.GONE);
        }
    }
}
