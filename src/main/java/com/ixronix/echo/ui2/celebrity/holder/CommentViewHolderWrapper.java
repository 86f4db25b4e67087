/*
 * Lets a standalone CommentViewHolder sit in the adapter as a row. createHolder wraps an empty
 * FrameLayout, and onAttach builds the inner holder from the context and adds its view into that
 * frame. setData forwards each comment to it, and clear tears it down; setData before onAttach or
 * after clear does only the base call.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.ui.adapter.holder.CommentViewHolder;

public class CommentViewHolderWrapper extends BaseRVAdapter.BaseViewHolder<MComment> {
    private CommentViewHolder mHolder;

    public CommentViewHolderWrapper() {
    }

    public CommentViewHolderWrapper(View itemView) {
        super(itemView);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // A new inner holder and view are made on each attach, so clear runs between attaches to
        // keep the frame holding a single child.
        mHolder = new CommentViewHolder(context);
        mHolder.setSoundPos(10);
        mHolder.setShowStartTime(false);
        ((ViewGroup) itemView).addView(mHolder.getView());
    }

    @Override
    public void setData(MComment data) {
        super.setData(data);
        if (mHolder != null) {
            mHolder.setData(data);
        }
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new CommentViewHolderWrapper(new FrameLayout(parent.getContext()));
    }

    @Override
    public void clear() {
        super.clear();
        if (mHolder != null) {
            // The inner view's children are cleared before the frame drops that view and the inner
            // holder is released and forgotten.
            ViewUtils.clearHolder((ViewGroup) mHolder.getView());
            ((ViewGroup) itemView).removeAllViews();
            mHolder.clear();
            mHolder = null;
        }
    }
}
