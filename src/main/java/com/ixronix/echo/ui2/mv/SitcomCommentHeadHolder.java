/*
 * Header row above a sitcom's comments; when bound, it fills a count label from the
 * album_comment_count string.
 */
package com.ixronix.echo.ui2.mv;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;

public class SitcomCommentHeadHolder extends BaseHolder<Integer> {
    private TextView commentCountText;

    /**
     * Defaults to the album_sitcom_comment_head layout; the other constructors take a layout id or
     * an already inflated view.
     */
    public SitcomCommentHeadHolder() {
        this(R.layout.album_sitcom_comment_head);
    }

    public SitcomCommentHeadHolder(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public SitcomCommentHeadHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItemView(View view) {
        super.setItemView(view);
        //评论条数
        commentCountText = (TextView) findView2(R.id.tv_sitcom_comment_count);
    }

    @Override
    public void bindData(Integer commentCount) {
        super.bindData(commentCount);
        commentCountText.setText(getFormattedString(R.string.album_comment_count));
    }
}
