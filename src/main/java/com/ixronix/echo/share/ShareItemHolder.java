/*
 * Holds one share row inflated from item_share, showing a ShareItem's title and, when it has one,
 * its image resource.
 */
package com.ixronix.echo.share;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;

public class ShareItemHolder extends SuperViewHolder<ShareItem> {
    @BindView(R.id.iv_thumb)
    public ImageView mIvThumb;
    @BindView(R.id.tv_title)
    TextView         mTvTitle;

    public ShareItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_share);
    }

    @Override
    public void setData(ShareItem data) {
        super.setData(data);
        // Resource id 0 means no image, so the thumbnail is not set.
        if (data.imageRes != 0) {
            mIvThumb.setImageResource(data.imageRes);
        }
        mTvTitle.setText(data.title);
    }
}
