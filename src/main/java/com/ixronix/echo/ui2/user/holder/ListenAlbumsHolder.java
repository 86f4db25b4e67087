/*
 * Shows a tabbed list of albums from an AlbumGroups value, with the same tab styling as the
 * liked-sounds card and an "all" link. BaseListHolder supplies mLabelHolder and mAdapter. This
 * class registers CategoryAlbumHolder rows for MMusicAlbum items and puts an album icon on the
 * first tab once the base class has bound the data. The link opens UserAllAlbumsFragment with the
 * group title under the key "id".
 */
package com.ixronix.echo.ui2.user.holder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.ui2.categories.CategoryAlbumHolder;
import com.ixronix.echo.ui2.user.UserAllAlbumsFragment;
import com.ixronix.echo.ui2.user.data.AlbumGroups;

public class ListenAlbumsHolder extends BaseListHolder<AlbumGroups> {
    public ListenAlbumsHolder() {
    }

    /**
     * The label setup runs after super(parent), so it relies on the base constructor having
     * created mLabelHolder.
     */
    public ListenAlbumsHolder(ViewGroup parent) {
        super(parent);
        mLabelHolder.mTvTitle.setVisibility(View.GONE);
        mLabelHolder.mTvAll.setVisibility(View.VISIBLE);
        mLabelHolder.setLineVisibility(View.VISIBLE);
        mLabelHolder.setTabColor(R.color.gray_darkgray_selector);
        mLabelHolder.setBoldTab();
        mLabelHolder.mTvAll.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showAll();
            }
        });
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new ListenAlbumsHolder(parent);
    }

    /**
     * Each MMusicAlbum in the adapter is drawn by a CategoryAlbumHolder.
     */
    @Override
    protected void buildAdapter() {
        mAdapter.build(MMusicAlbum.class, new CategoryAlbumHolder());
    }

    @Override
    public void setData(AlbumGroups data) {
        super.setData(data);
        TextView tv;
        // Runs after super.setData and treats the first child of the tab row mLItem as the first
        // tab, giving it the album icon.
        tv = (TextView) mLabelHolder.mLItem.getChildAt(0);
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_category_album, 0, 0, 0);
    }

    private void showAll(){
        Bundle bundle = new Bundle();
        bundle.putString("id", data.title);
        EchoFragmentContainerActivity.open(mContext.getActivity(), UserAllAlbumsFragment.class, bundle);

    }
}
