/*
 * Shows a user's liked albums as a labeled section whose title includes the total count from the
 * bound LikeAlbums. Each MMusicAlbum is rendered by CategoryAlbumHolder. Unlike the other
 * sections, no title text, "all" link or click handler is set up in the constructor.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.ui2.categories.CategoryAlbumHolder;
import com.ixronix.echo.ui2.user.data.LikeAlbums;

public class LikeAlbumsHolder extends BaseListHolder<LikeAlbums> {

    public LikeAlbumsHolder() {
    }

    public LikeAlbumsHolder(ViewGroup parent) {
        super(parent);
        mLabelHolder.setLineVisibility(View.VISIBLE);
        mLabelHolder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_black, 0, 0, 0);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new LikeAlbumsHolder(parent);
    }

    @Override
    protected void buildAdapter() {
        mAdapter.build(MMusicAlbum.class, new CategoryAlbumHolder());
    }

    @Override
    public void setData(LikeAlbums data) {
        super.setData(data);
        // The title is set after super.setData and formats total_count into the like_other_albums
        // string; for example, a total_count of 12 puts 12 into that string.
        mLabelHolder.mTvTitle.setText(getString(R.string.like_other_albums, data.total_count));
    }
}
