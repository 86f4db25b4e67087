/*
 * Shows a voice's banner block. When MVoiceDetails.getBanner() exists, setData shows the container
 * and the divider label and fills them from it; otherwise it hides both. onAttach sets a container
 * click handler that opens the web view for whatever banner is bound at tap time.
 */
package com.ixronix.echo.ui.channel;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.widget.LineLabel;
import com.ixronix.widget.badgeview.BadgeTextView;
import com.garvobex.widget.RoundAngleImageView;

class ThreeDEarPhoneHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {

    @BindView(R.id.diver_title_tv)
    LineLabel           mDiverTitleIv;
    @BindView(R.id.container)
    LinearLayout        mContainer;
    @BindView(R.id.earphone_iv)
    RoundAngleImageView mEarphoneIv;
    @BindView(R.id.title_tv)
    TextView            mTitleTv;
    @BindView(R.id.content_tv)
    TextView            mContentTv;
    @BindView(R.id.click_detail_tv)
    TextView            mClickDetailTv;
    @BindView(R.id.icon_new_iv)
    BadgeTextView       mImageView;

    /**
     * Inflates the given layout itself and hands the resulting view to the base holder.
     */
    public ThreeDEarPhoneHolder(ViewGroup parent, @LayoutRes int holderId) {
        super(inflate(holderId, parent));
    }

    public ThreeDEarPhoneHolder() {
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        // New holders use item_music_detail_3d_earphone, which must contain all seven ids the view
        // binder looks up.
        return new ThreeDEarPhoneHolder(parent, R.layout.item_music_detail_3d_earphone);
    }

    @Override
    public void setData(MVoiceDetails data) {
        // data must be non-null, because getBanner is called on it right after.
        super.setData(data);
        if (data.getBanner() != null) {
            mContainer.setVisibility(View.VISIBLE);
            mDiverTitleIv.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(data.getBanner().getPic(), mEarphoneIv);
            mTitleTv.setText(data.getBanner().getName());
            mContentTv.setText(data.getBanner().getContent());
            mClickDetailTv.setText(data.getBanner().getButton_text());
            mDiverTitleIv.setText(data.getBanner().getTitle());
            // Only a show_new_label equal to 1 shows the badge; any other value hides it.
            if (data.getBanner().getShow_new_label() == 1) {
                mImageView.setVisibility(View.VISIBLE);
            } else {
                mImageView.setVisibility(View.GONE);
            }
        } else {
            // With no banner only these two views are hidden, and the badge keeps the visibility
            // left by the last banner that was bound.
            mContainer.setVisibility(View.GONE);
            mDiverTitleIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        mContainer.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // The check runs at tap time, because the bound item may have changed, or lost its
                // banner, since onAttach ran.
                if (getData() == null || getData().getBanner() == null) {
                    return;
                }
                EchoWebviewActivity.open(mContext.getActivity(), getData().getBanner());
            }
        });
    }
}
