/*
 * View holder for the group header row, inflated from group_header_layout with its image, title,
 * subtitle and info container looked up once. The adapter keeps an instance made with the
 * no-argument constructor and calls createHolder on it to produce real holders bound to a parent.
 */
package com.ixronix.chat.im.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;

public class GroupHeaderHolder extends SuperViewHolder<BaseModel> {
    ImageView mIvHeader;
    TextView mTvHeaderTitle;
    TextView mTvSubTitle;
    RelativeLayout mRlHeaderInfoContainer;

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new GroupHeaderHolder(parent);
    }

    /**
     * Template instance for registering with an adapter. Its view fields stay null, so it must not
     * be bound directly.
     */
    public GroupHeaderHolder() {
    }

    public GroupHeaderHolder(ViewGroup parentView) {
        super(parentView, R.layout.group_header_layout);
        mIvHeader = (ImageView) itemView.findViewById(R.id.iv_header);
        mTvHeaderTitle = (TextView) itemView.findViewById(R.id.tv_header_title);
        mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
        mRlHeaderInfoContainer = (RelativeLayout) itemView.findViewById(R.id.rl_header_info_container);
    }
}
