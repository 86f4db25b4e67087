/*
 * Shows one comment in the music comment list by placing a CommentViewHolder's view inside an
 * empty LinearLayout. onAttach creates the inner holder and adds its view, setData binds the
 * comment to it, and clear tears it down and drops it, so the next attach builds a new one.
 * createHolder makes new instances from a parent.
 */
package com.ixronix.echo.ui.sound;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.ui.adapter.holder.CommentViewHolder;

public class MusicCommentHolder extends EchoItemDecoration.BaseItemSizeHolder<MComment> {
    public CommentViewHolder mOldCommentHolder;


    public MusicCommentHolder() {
    }

    public MusicCommentHolder(boolean handleClick, IContext context, boolean decoration) {
        super(new LinearLayout(context.getActivity()));
    }

    public MusicCommentHolder(ViewGroup parent) {
        super(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // A new inner holder is made on each attach, because clear discards the previous one.
        mOldCommentHolder = new CommentViewHolder(context);
        ((ViewGroup) itemView).addView(mOldCommentHolder.getView());
    }

    @Override
    public void setData(MComment data) {
        super.setData(data);
        // Binding before attach or after clear finds no inner holder and is skipped.
        if (mOldCommentHolder != null) {
            mOldCommentHolder.bindData(data);
        }
    }

    @Override
    public void clear() {
        super.clear();
        if (mOldCommentHolder != null) {
            // The inner views are cleared and detached before the inner holder is released, so
            // nothing stays attached to a discarded holder.
            ViewUtils.clearHolder((ViewGroup) mOldCommentHolder.getView());
            ((ViewGroup) itemView).removeAllViews();
            mOldCommentHolder.clear();
            mOldCommentHolder = null;
        }
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new MusicCommentHolder(parent);
    }
}
