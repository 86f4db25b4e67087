/*
 * Hosts a FeedHolder inside a LinearLayout row so feed items can be listed by the adapter. The
 * flag constructor keeps canClickAvatar and origin for onAttach, which picks how to build the
 * FeedHolder and adds its view to the row. When the context also handles feed actions, onAttach
 * registers it as the delete listener. setData hands each feed to the inner holder, and clear
 * removes and releases it.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.ui.adapter.holder.FeedActionListener;
import com.ixronix.echo.ui.adapter.holder.FeedHolder;

public class FeedHolderWrapper extends BaseRVAdapter.BaseViewHolder<MFeed> {
    private boolean canClickAvatar;
    private boolean origin;

    public FeedHolder mFeedHolder;

    public FeedHolderWrapper() {
    }

    public FeedHolderWrapper(ViewGroup parent) {
        super(new LinearLayout(parent.getContext()));
    }

    public FeedHolderWrapper(boolean canClickAvatar, IContext context, boolean origin) {
        super(new LinearLayout(context.getActivity()));
        this.canClickAvatar = canClickAvatar;
        this.origin = origin;
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // The context is cast to LibFragment, so attaching with any other IContext throws
        // ClassCastException; with canClickAvatar the constructor gets true as its third argument,
        // otherwise createStandalone builds the holder.
        mFeedHolder = canClickAvatar ? new FeedHolder((LibFragment) context, origin, true) :
                FeedHolder.createStandalone((LibFragment) context, origin);
        ((ViewGroup) itemView).addView(mFeedHolder.getView());
        if (context instanceof FeedActionListener) {
            mFeedHolder.setFeedDeleteListener((FeedActionListener) context);
        }
    }

    @Override
    public void setData(MFeed data) {
        super.setData(data);
        // mFeedHolder is null before onAttach and again after clear, and binding is skipped then.
        if (mFeedHolder != null) {
            mFeedHolder.bind(data);
        }
    }

    @Override
    public void clear() {
        super.clear();
        if (mFeedHolder != null) {
            ViewUtils.clearHolder((ViewGroup) mFeedHolder.getView());
            ((ViewGroup) itemView).removeAllViews();
            mFeedHolder.clear();
            mFeedHolder = null;
        }
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // The parent-only constructor leaves canClickAvatar and origin false, so holders made here
        // always take the createStandalone path.
        return new FeedHolderWrapper(parent);
    }
}
