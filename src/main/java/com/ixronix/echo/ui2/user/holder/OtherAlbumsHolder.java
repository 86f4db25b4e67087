/*
 * A profile section that lists a user's other albums. Each row is drawn by CategoryAlbumHolder.
 * The label shows a line and an album icon, and its title includes the user name and the total
 * album count.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.ui2.categories.CategoryAlbumHolder;
import com.ixronix.echo.ui2.user.data.OtherAlbums;

public class OtherAlbumsHolder extends BaseListHolder<OtherAlbums> {
    /**
     * An instance without a view acts as a prototype whose createHolder builds the view-backed
     * holders.
     */
    public OtherAlbumsHolder() {

    }

    public OtherAlbumsHolder(ViewGroup parent) {
        super(parent);
        mLabelHolder.setLineVisibility(View.VISIBLE);
        mLabelHolder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_category_album,0,0,0);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new OtherAlbumsHolder(parent);
    }

    @Override
    protected void buildAdapter() {
        mAdapter.build(MMusicAlbum.class, new CategoryAlbumHolder());
    }

    @Override
    public void setData(OtherAlbums data) {
        super.setData(data);
        // The title string takes two arguments, the user name and total_count.
        mLabelHolder.mTvTitle.setText(getString(R.string.his_other_albums_, data.userName,data.total_count));
    }
}
