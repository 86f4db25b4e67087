/*
 * Renders a user's uploaded-MV section as a white vertical column: a label row on top, with one
 * row below it for each MMv, each built by a new CelebrityMvHolder. The label's icon, title, count
 * and see-all link are set only on a bind whose list is non-empty. Rows are created once: after
 * the first non-empty bind, later binds keep the existing rows and label text.
 */
package com.ixronix.echo.ui2.user.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.ChannelCountUtils;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui2.celebrity.CelebrityNavigator;
import com.ixronix.echo.ui2.celebrity.holder.CelebrityMvHolder;
import com.ixronix.echo.ui2.user.data.SectionMvs;

import java.util.List;

public class UploadMvHolder extends SuperViewHolder<SectionMvs> {

    public LabelHolder mLabelHolder;
    private LinearLayout mLSound;

    public UploadMvHolder() {

    }

    public UploadMvHolder(ViewGroup parent) {
        super(new LinearLayout(parent.getContext()));
        LinearLayout view = (LinearLayout) itemView;
        view.setBackgroundColor(Color.WHITE);
        view.setOrientation(LinearLayout.VERTICAL);
        Context context = parent.getContext();
        // The label holder is inflated against the outer parent but attached to this holder's own
        // layout.
        mLabelHolder = new LabelHolder(parent);
        mLabelHolder.setLineVisibility(View.VISIBLE);

        view.addView(mLabelHolder.itemView);

        mLSound = new LinearLayout(context);
        mLSound.setOrientation(LinearLayout.VERTICAL);
        view.addView(mLSound);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new UploadMvHolder(parent);
    }

    private void showAll() {
        CelebrityNavigator.openMvsPage(mContext.getActivity(), data.userId);
    }

    @Override
    public void setData(SectionMvs data) {
        super.setData(data);
        // An empty list returns before the label is set up, so the title stays as the label holder
        // left it.
        if (CollectionUtils.isEmpty(data.list)) {
            return;
        }

        // If rows already exist, the bind ends here, so the rows and count from the earlier bind
        // stay on screen.
        if (mLSound.getChildCount() > 0) {
            return;
        }
        mLabelHolder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video_black, 0, 0, 0);
        mLabelHolder.mTvTitle.setText(getString(R.string.upload_mvs));
        mLabelHolder.mTvAll.setVisibility(View.VISIBLE);
        // The count text comes from total_count, not from the number of rows built below.
        ChannelCountUtils.setChannelCountText(mLabelHolder.mTvAll, data.total_count);
        mLabelHolder.mTvAll.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showAll();
            }
        });

        List<MMv> list = data.list;
        for (int i = 0, size = list.size(); i < size; i++) {
            MMv item = list.get(i);
            // Each child holder is inflated with itemView as its parent and attached to the
            // context before its data is set; its view is then added to mLSound.
            CelebrityMvHolder h = new CelebrityMvHolder((ViewGroup) itemView);
            h.onAttach(mContext);
            h.setData(item);
            mLSound.addView(h.itemView);
        }
    }

}
