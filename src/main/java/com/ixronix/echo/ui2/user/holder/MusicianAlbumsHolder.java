/*
 * Shows a musician's albums as a horizontal strip under a header holding the album count and a
 * blurred background. onAttach sets up the RecyclerView and adapter once mContext is available.
 * setData then fills the count, background and rows. onAttach must run before setData, or mAdapter
 * is still null.
 */
package com.ixronix.echo.ui2.user.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.ui2.celebrity.holder.CelebrityAlbumHolder;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;

import java.util.List;

public class MusicianAlbumsHolder extends SuperViewHolder<List<MMusicAlbum>> {
    @BindView(R.id.iv_bg)
    ImageView    mIvBg;
    @BindView(R.id.tv_album_count)
    TextView     mTvAlbumCount;
    @BindView(R.id.l_label)
    RelativeLayout mLLabel;
    @BindView(R.id.rv_album)
    RecyclerView mRvAlbum;
    private BaseRVAdapter mAdapter;

    public MusicianAlbumsHolder() {
    }

    public MusicianAlbumsHolder(ViewGroup parent) {
        super(parent, R.layout.header_celebrity_album);
    }

    @Override
    public void onAttach(IContext iContext) {
        super.onAttach(iContext);
        // Horizontal and not reversed, so albums scroll sideways in list order.
        mRvAlbum.setLayoutManager(new LinearLayoutManager(mContext.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new BaseRVAdapter(mContext);
        // Each MMusicAlbum row is drawn by a CelebrityAlbumHolder.
        mAdapter.build(MMusicAlbum.class, new CelebrityAlbumHolder());
        mRvAlbum.setAdapter(mAdapter);
    }

    @Override
    public void setData(List<MMusicAlbum> albums) {
        super.setData(albums);
        // For 4 albums, total__album_count is formatted with 4.
        int size= CollectionUtils.size(albums);
        mTvAlbumCount.setText(getString(R.string.total__album_count, size));
        // The background is the first album's cover blurred into mIvBg, so the list must hold at
        // least one album.
        final String thumb = albums.get(0).getCover_url();
        GaussianBlurUtil.getInstance().add(mIvBg, thumb);
        mAdapter.setData(albums);
    }
}
