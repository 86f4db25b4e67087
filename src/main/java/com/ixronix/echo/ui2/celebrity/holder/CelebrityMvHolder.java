/*
 * Shows one MMv item as a list row with a thumbnail, a name and a play count, and opens the player
 * for that item on a tap. A no-argument instance serves only as a factory: its createHolder builds
 * real holders from a parent, which inflate the row layout and install the click handler. setData
 * fills the views, and the handler later passes the holder's data to the player.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;

public class CelebrityMvHolder extends BaseRVAdapter.BaseViewHolder<MMv> {
    @BindView(R.id.iv_thumb)
    ImageView mIvThumb;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_name)
    TextView mTvName;

    public CelebrityMvHolder() {
    }

    public CelebrityMvHolder(ViewGroup parent) {
        super(parent, R.layout.item_celebrity_mv);
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // A tap that arrives after the context or its activity is gone does nothing rather
                // than starting the player.
                if (mContext == null || mContext.getActivity() == null) {
                    return;
                }
                EchoMvPlayActivity.open(mContext.getActivity(), data);
            }
        });
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new CelebrityMvHolder(parent);
    }

    @Override
    public void setData(MMv data) {
        super.setData(data);
        ImageLoadUtils.loadImage(data.getPic_200(), mIvThumb);
        mTvName.setText(data.getName());
        // The view count is formatted through the localized formatter and then becomes the
        // argument of the play_count_ string resource.
        mTvCount.setText(getString(R.string.play_count_, EchoUtils.formatCountLocalized(data.getView_count())));
    }
}
