/*
 * Gives feed items their own view types and holders, leaving every other item type to
 * BaseRVAdapter. getItemViewType maps an MFeed to 11 when isOriginal() is true and to 10
 * otherwise, and onCreateViewHolder turns either code into a FeedHolderWrapper told which kind it
 * shows.
 */
package com.ixronix.echo.ui2.celebrity;

import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.ui2.celebrity.holder.FeedHolderWrapper;

public class CelebrityInfoAdapter extends BaseRVAdapter {

    private static final int  TYPE_FEED_REPOST = 10;
    private static final int TYPE_FEED_ORIGIN = 11;

    /**
     * Handed to each FeedHolderWrapper; true unless the two-argument constructor sets it.
     */
    private boolean          mCanClickAvatar   = true;

    public CelebrityInfoAdapter(IContext context) {
        super(context);
    }

    public CelebrityInfoAdapter(IContext context, boolean avatar_jump) {
        super(context);
        this.mCanClickAvatar = avatar_jump;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FEED_ORIGIN || viewType == TYPE_FEED_REPOST) {
            boolean isOrigin = viewType == TYPE_FEED_ORIGIN;
            // The parent is not passed on; the holder gets only the avatar flag, mEchoContext and
            // the origin flag.
            return new FeedHolderWrapper(mCanClickAvatar, mEchoContext, isOrigin);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        final Object item = getItem(position);
        if (item instanceof MFeed) {
            return ((MFeed) item).isOriginal() ? TYPE_FEED_ORIGIN : TYPE_FEED_REPOST;
        }
        return super.getItemViewType(position);
    }
}
